/*
 * Exposes native actions to the JavaScript of a ProgressWebView page through methods marked
 * @JavascriptInterface. WebView calls these methods on a background thread, so each method that
 * touches the web view or the action bar posts a Runnable to the main looper instead of acting
 * directly. The context passed in doubles as the host screen: it is cast to Activity to finish it
 * and to SiWebViewActivity to reach the title, back-button, token, cookie and keyboard hooks.
 */
package com.neusoft.si.base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.neusoft.si.base.ui.view.ProgressWebView;
import com.neusoft.si.h5loginUnit.H5LoginActivity;
import com.neusoft.si.inspay.activity.SiWebViewActivity;

public class WebAppInterface {
    /**
     * Must be the hosting SiWebViewActivity for the posted action-bar, token, cookie and keyboard
     * calls; any other context makes those casts throw ClassCastException on the main thread.
     */
    private Context mContext;

    /** 加载网页 */
    private ProgressWebView mWebView;

    public WebAppInterface(Context c, ProgressWebView mWebView) {
        this.mContext = c;
        this.mWebView = mWebView;
    }

    /**
     * show a toast to user
     *
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * kill self
     */
    @JavascriptInterface
    public void killSelf() {
        ((Activity) mContext).finish();
    }

    /**
     * reload the failing url
     */
    @JavascriptInterface
    public void errorReload() {
        // Posted so that loadUrl runs on the main thread; mFailingUrl is read only when the
        // Runnable runs, and a null value makes the call do nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // 重新加载URL
                if(mWebView.mFailingUrl != null) {
                    mWebView.loadUrl(mWebView.mFailingUrl);
                }
            }
        });
    }

    /**
     * to login page
     */
    @JavascriptInterface
    public void errorRelogin() {
        // The login screen is started before this activity finishes, so going back from login does
        // not return to the failed page.
        Intent intent = new Intent(mContext, H5LoginActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * android UI: changeTitle by web data
     *
     * @param title
     */
    @JavascriptInterface
    public void setNativeTitle(final String title) {
        // The title is final so the posted Runnable can capture it; the action bar is changed only
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ((SiWebViewActivity)mContext).setActionBarTitle(title);
            }
        });
    }

    /**
     * android UI: show white back go back botton
     */
    @JavascriptInterface
    public void setActionBarBackFuctionNative() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ((SiWebViewActivity)mContext).setActionBarBackFuctionNative();
            }
        });
    }

    /**
     * android UI: hide back go back botton
     */
    @JavascriptInterface
    public void setActionBarBackFuctionWeb() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ((SiWebViewActivity)mContext).setActionBarBackFunctionWeb();
            }
        });
    }

    /**
     * android UI: custom back go back botton
     */
    @JavascriptInterface
    public void setActionBarBackFuctionCustom() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ((SiWebViewActivity)mContext).setActionBarBackFunctionCustom();
            }
        });
    }

    /**
     * get AccessToken from native
     *
     */
    @JavascriptInterface
    public void requestGetToken() {
        // This method returns nothing, so any token can reach the page only through the activity's
        // setNativeAccessToken, run later on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ((SiWebViewActivity)mContext).setNativeAccessToken();
            }
        });
    }

    /**
     * 请求刷新Cookie
     */
    @JavascriptInterface
    public void requestRefreshCookie() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ((SiWebViewActivity)mContext).requestRefreshCookie();
            }
        });
    }

    /**
     * 调用Native 自定义键盘
     */
    @JavascriptInterface
    public void showNativeCustomKeyboard() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ((SiWebViewActivity)mContext).showNativeCustomKeyboard();
            }
        });
    }
}
