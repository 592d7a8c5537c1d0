/*
 * Wraps one subclass-built view in a vertical LinearLayout that fills it, together with a text
 * hint whose visibility setMode switches. The base class never adds the hint itself; the
 * subclass's createRefreshableView decides where it goes, so this class only controls whether it
 * shows.
 */
package com.neusoft.si.base.ui.view.pull2fresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ihrss.R;

/** A view holding a refreshable view and its pull hint, which DISABLED hides. */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START }

    /**
     * Created before createRefreshableView runs, so a subclass can already place it while building
     * its view.
     */
    protected final TextView hintView;

    protected final T refreshableView;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hintView = new TextView(context);
        hintView.setText(R.string.base_pull_to_refresh);
        hintView.setGravity(Gravity.CENTER);
        // Must follow the hint's setup, because the subclass uses hintView here; moving it earlier
        // would hand the subclass a null hint.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the wrapped view; it places hintView. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        // Only the hint changes: PULL_FROM_START shows it, DISABLED removes it from layout, and
        // the refreshable view is left as it is.
        hintView.setVisibility(mode == Mode.DISABLED ? GONE : VISIBLE);
    }
}
