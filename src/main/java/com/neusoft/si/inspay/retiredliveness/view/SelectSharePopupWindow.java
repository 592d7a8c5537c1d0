/*
 * Inflates popup_select_share as a full-width popup sized to its content, which the caller then
 * shows. Both share items report to one listener, which receives the clicked view and can tell
 * them apart by it.
 */
package com.neusoft.si.inspay.retiredliveness.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.neusoft.ihrss.R;

/**
 * 分享弹出框: layout_weixin (WeChat chat) and layout_friend (Moments) call the given listener; a
 * touch outside closes it.
 */
public class SelectSharePopupWindow extends PopupWindow {

    public SelectSharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // The final true makes the window focusable, so it takes key events such as back, which
        // dismisses it.
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets an outside touch dismiss the popup on older platform
        // versions. Transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.layout_weixin).setOnClickListener(itemsOnClick);
        getContentView().findViewById(R.id.layout_friend).setOnClickListener(itemsOnClick);
    }
}
