/*
 * Adds a horizontal ProgressBar as a child pinned to the top of the WebView and drives it from the
 * chrome client's progress reports. The WebView client records failing URLs and fires an optional
 * page-start hook. Both clients are installed in the constructor, so setting another
 * WebChromeClient or WebViewClient later replaces this behavior.
 */
package com.neusoft.si.base.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.neusoft.si.base.interfaces.OnLoadStartDoInterface;

/** WebView with a thin progress bar on top; remembers the URL that last failed to load. */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    /** The main-frame URL whose load failed last, null until one fails. */
    public String mFailingUrl;

    private OnLoadStartDoInterface onLoadStartDoInterface;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height is 3 dp converted to pixels: at density 2.0 the bar is 6 px tall.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // AbsoluteLayout params at x 0, y 0 pin the bar to the top-left corner of the web view.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100 and shown again when a new load
                // reports less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (onLoadStartDoInterface != null) {
                    onLoadStartDoInterface.invoke();
                }
            }

            // Called for main-frame errors on every API level.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This value is not cleared on a later successful load, so it keeps the last
                // failure.
                mFailingUrl = failingUrl;
            }
        });
    }

    public void setOnLoadStartDoInterface(OnLoadStartDoInterface onLoadStartDoInterface) {
        this.onLoadStartDoInterface = onLoadStartDoInterface;
    }
}
