/*
 * Builds four fixed custom action-bar layouts. Each public method inflates its layout through
 * custom, which hides the bar's home icon and title and installs the view as full-size custom
 * content. The method then finds views by id in that layout and wires the given title text and
 * click listeners onto them. With a null action bar, custom returns null and the method changes
 * nothing. Each call replaces whatever custom view the bar held before.
 */
package com.neusoft.si.base.actionbar;

import android.app.ActionBar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.ihrss.R;

/** Custom action-bar views (layouts actionbar_*); each does nothing without an action bar. */
public class SiActionBar {

    /** Back imageViewBack, title actionBar_webView_title, close imageViewClose, refresh imageViewRefresh. */
    public static void getWebViewActionBar(ActionBar actionBar, View.OnClickListener back, String title,
                                           View.OnClickListener close, View.OnClickListener refresh) {
        View view = custom(actionBar, null, R.layout.actionbar_web_view);
        if (view != null) {
            view.findViewById(R.id.imageViewBack).setOnClickListener(back);
            ((TextView) view.findViewById(R.id.actionBar_webView_title)).setText(title);
            view.findViewById(R.id.imageViewClose).setOnClickListener(close);
            view.findViewById(R.id.imageViewRefresh).setOnClickListener(refresh);
        }
    }

    /** Title textViewTitle, search button imageViewSearch calling the listener. */
    public static void getSearchAndHomeActionBar(ActionBar actionBar, Context context, View.OnClickListener search, String title) {
        // Only this builder passes a caller context for inflation; the other three pass null, so
        // they inflate with the bar's themed context.
        View view = custom(actionBar, context, R.layout.actionbar_search_and_home);
        if (view != null) {
            ((TextView) view.findViewById(R.id.textViewTitle)).setText(title);
            view.findViewById(R.id.imageViewSearch).setOnClickListener(search);
        }
    }

    /** Title textViewTitle, text action textViewAction (e.g. 登录) calling the listener. */
    public static void getHomeAndTextActionBar(ActionBar actionBar, View.OnClickListener listener, String title, String action) {
        View view = custom(actionBar, null, R.layout.actionbar_home_and_text);
        if (view != null) {
            ((TextView) view.findViewById(R.id.textViewTitle)).setText(title);
            // One view both shows the action text and takes the tap, so the listener fires on the
            // text itself.
            TextView textViewAction = (TextView) view.findViewById(R.id.textViewAction);
            textViewAction.setText(action);
            textViewAction.setOnClickListener(listener);
        }
    }

    /** Back imageViewBack, title textViewTitle. */
    public static void getTitleAndBackActionBar(ActionBar actionBar, View.OnClickListener back, String title) {
        View view = custom(actionBar, null, R.layout.actionbar_title_and_back);
        if (view != null) {
            view.findViewById(R.id.imageViewBack).setOnClickListener(back);
            ((TextView) view.findViewById(R.id.textViewTitle)).setText(title);
        }
    }

    /** Puts the layout in as the bar's only content, full width; null without an action bar. */
    private static View custom(ActionBar actionBar, Context context, int layout) {
        if (actionBar == null) {
            return null;
        }
        // The layout is inflated with no parent, so its root layout params are dropped; the
        // MATCH_PARENT params set below size it instead.
        View view = LayoutInflater.from(context != null ? context : actionBar.getThemedContext()).inflate(layout, null);
        // The home icon and built-in title are switched off so only the custom view shows; without
        // setDisplayShowCustomEnabled(true) the custom view would not be displayed.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
