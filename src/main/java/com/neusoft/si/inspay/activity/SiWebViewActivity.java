/*
 * Hosts one web page in a ProgressWebView and acts as the native side that the page's JavaScript
 * calls into. onCreate reads a URL and an action-bar mode from the launching Intent (set by the
 * two static starters) and either builds an action bar or hides it. It then configures the
 * WebView, writes an access-token cookie for the URL and loads the page. Back presses from the
 * action bar or the hardware key all go through the swappable goBackDoFunction, which page calls
 * can switch between web, native and custom modes. requestRefreshCookie renews the token, rewrites
 * the cookie and tells the page through J2J callbacks.
 */
package com.neusoft.si.inspay.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.actionbar.SiActionBar;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.interfaces.OnLoadStartDoInterface;
import com.neusoft.si.base.interfaces.WebAppInterface;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.base.ui.view.ProgressWebView;
import com.neusoft.si.h5loginUnit.helper.H5AuthTokenHelper;
import com.neusoft.si.h5loginUnit.manager.H5LoginAgent;
import com.neusoft.si.h5loginUnit.manager.H5LoginManager;
import com.neusoft.si.h5loginUnit.singleton.H5Singleton;
import com.neusoft.si.inspay.base.net.ISCallback;
import com.neusoft.si.inspay.base.net.ISRestAdapter;
import com.neusoft.si.inspay.base.net.RefreshTokenInf;
import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.global.WBKeyboardUtil;
import com.neusoft.si.inspay.util.ActivityUtil;

import java.net.URI;
import java.net.URISyntaxException;

import retrofit2.Call;

/**
 * js call：这里是从js Call Native访问的方法。
 * <p/>
 * 注意！js Call Native时使用的方法，请在此工程的 com.neusoft.si.base.interfaces.WebAppInterface 中实现！
 * 注意！js Call Native时使用的方法，请在此工程的 com.neusoft.si.base.interfaces.WebAppInterface 中实现！
 * 注意！js Call Native时使用的方法，请在此工程的 com.neusoft.si.base.interfaces.WebAppInterface 中实现！
 */
public class SiWebViewActivity extends SiActivity {
    /**
     * Must hold INTENT_PARAM_ACTION_BAR_VISIBLE or INTENT_PARAM_ACTION_BAR_GONE; any other
     * non-empty value passes onCreate's check, but then the bar is neither configured nor hidden
     * and the back-mode setters below never switch modes.
     */
    public final static String INTENT_PARAM_ACTION_BAR_VISIBILITY_STATUS = "INTENT_PARAM_ACTION_BAR_VISIBILITY_STATUS";  //actionBar可见性状态
    public final static String INTENT_PARAM_ACTION_BAR_VISIBLE = "INTENT_PARAM_ACTION_BAR_VISIBLE"; //actionBar可见
    public final static String INTENT_PARAM_ACTION_BAR_GONE = "INTENT_PARAM_ACTION_BAR_GONE"; //actionBar不可见
    public final static String INTENT_PARAM_URL = "INTENT_PARAM_URL"; //传入的URL
    public final static String INTENT_PARAM_TITLE = "INTENT_PARAM_TITLE"; //设置ActionBar标题

    /**
     * Page address from the Intent; the same value is also the cookie target in syncCookie, both
     * at start-up and after a token refresh.
     */
    private String URL;
    /**
     * Raw visibility extra; every public setter compares against it, so it is only guaranteed
     * non-null after onCreate passed its check.
     */
    private String VISIBILITY;

    /**
     * Current back strategy, run by both the action bar back button and the hardware back key; it
     * starts as GO_BACK_DO_FUNCTION_WEB.
     */
    private OnGoBackDoInterface goBackDoFunction;
    ProgressWebView myWebView;
    WBKeyboardUtil keyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_test);

        //加载intent参数
        URL = getIntent().getStringExtra(INTENT_PARAM_URL);
        VISIBILITY = getIntent().getStringExtra(INTENT_PARAM_ACTION_BAR_VISIBILITY_STATUS);

        // Both extras are required; if either is missing the activity shows a toast and finishes
        // without creating the WebView or keyboard helper.
        if (StrUtil.isEmpty(URL) || StrUtil.isEmpty(VISIBILITY)) {
            Toast.makeText(this, "param missing", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            //先设置为Web默认后退功能
            goBackDoFunction = GO_BACK_DO_FUNCTION_WEB;
            if (VISIBILITY.equals(INTENT_PARAM_ACTION_BAR_VISIBLE)) {
                //添加 ActionBar
                String title = getIntent().getStringExtra(INTENT_PARAM_TITLE);
                // Three listeners are passed in: back delegates to whatever goBackDoFunction holds
                // at click time, close finishes the activity, and refresh reloads the current
                // page.
                SiActionBar.getWebViewActionBar(getActionBar(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBackDoFunction.invoke();
                    }
                }, title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshWebPageBody();
                    }
                });
            } //如果为gone，则尝试隐藏ActionBar
            else if (VISIBILITY.equals(INTENT_PARAM_ACTION_BAR_GONE)) {
                ActionBar actionBar = getActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            }

            myWebView = (ProgressWebView) findViewById(R.id.webview);

            //初始化WebView
            initWebView(myWebView);

            // Every new page load resets the back mode to web, so a native or custom mode chosen
            // by one page does not carry over to the next page.
            myWebView.setOnLoadStartDoInterface(new OnLoadStartDoInterface() {
                public void invoke() {
                    //载入URL时，设置ActionBar返回按钮后退为Web后退；
                    setActionBarBackFunctionWeb();
                }
            });

            //载入URL
            myWebView.loadUrl(URL);

            // Created only after the WebView exists; both checkAndHideCustomKeyboardStatus and
            // showNativeCustomKeyboard dereference it.
            keyboardUtil = new WBKeyboardUtil(this, this, myWebView);
        }
    }

    public void refreshWebPageBody() {
        myWebView.reload();
    }

    /**
     * 带ActionBar的方法
     *
     * @param context 启动的activity需要一个Context参数，这里一般传入调用该activity的activity即可
     * @param URL     需要load到webview中的URL,可带参数。
     * @param TITLE   Title显示的文字
     */
    public static void startActivityWithActionBar(Context context, String URL, String TITLE) {
        // Packs the URL, the VISIBLE mode and the title that onCreate reads back.
        Intent intent = new Intent();
        intent.setClass(context, SiWebViewActivity.class);

        intent.putExtra(INTENT_PARAM_URL, URL);
        intent.putExtra(INTENT_PARAM_ACTION_BAR_VISIBILITY_STATUS, INTENT_PARAM_ACTION_BAR_VISIBLE);
        intent.putExtra(INTENT_PARAM_TITLE, TITLE);
        context.startActivity(intent);
    }

    /**
     * 不带ActionBar的方法
     *
     * @param context 启动的activity需要一个Context参数，这里一般传入调用该activity的activity即可
     * @param URL     需要load到webview中的URL,可带参数。
     */
    public static void startActivityWithoutActionBar(Context context, String URL) {
        // Same as the starter above but with the GONE mode and no title, so onCreate hides the
        // action bar and the page gets web-only back handling.
        Intent intent = new Intent();
        intent.setClass(context, SiWebViewActivity.class);

        intent.putExtra(INTENT_PARAM_URL, URL);
        intent.putExtra(INTENT_PARAM_ACTION_BAR_VISIBILITY_STATUS, INTENT_PARAM_ACTION_BAR_GONE);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(ProgressWebView myWebView) {
        // Runs before onCreate calls loadUrl, so the cookie written by syncCookie below is already
        // set when the first request is made.
        WebSettings settings = myWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);//启用js

        //设置缓存。
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);   //开启 database storage API 功能
        // Replaces the whole user-agent string with a fixed value rather than appending to the
        // default one; next, the cookie is synced and the "Native" JavaScript bridge is
        // registered.
        settings.setUserAgentString("User-Agent: MicroMessenger-A");

        //责令App同步用户Cookie
        syncCookie(SiWebViewActivity.this, URL, getSysInnerToken());
        //加载WebAppInterface,定义js可调用函数
        myWebView.addJavascriptInterface(new WebAppInterface(this, myWebView), "Native");
    }


    //  #######################################################生命周期区################################
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView and its timers stops page scripts and loading while the activity is
        // in the background; onResume undoes both.
        myWebView.onPause();
        myWebView.pauseTimers(); //暂停网络连接
    }

    @Override
    protected void onResume() {
        super.onResume();
        myWebView.onResume();
        myWebView.resumeTimers(); //恢复网络连接
    }

    @Override
    protected void onDestroy() {
        // Teardown order: detach the view from its parent, load a blank page, stop loading, drop
        // both clients, then destroy and null the field so no later call reaches a destroyed
        // WebView.
        if (myWebView != null) {
            myWebView.clearHistory();
            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            myWebView.stopLoading();
            myWebView.setWebChromeClient(null);
            myWebView.setWebViewClient(null);
            myWebView.destroy();
            myWebView = null;
        }
        super.onDestroy();
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////
    // ###################################################callNative########################################################
    // 以下Native被调用函数，请勿删除！该处函数应与 WebAppInterface 中所实现的callNative函数保持一致
    //////////////////////////////////////////////////////////////////////////////////////////////////

    //在Native中，通过为goBackDoFunction赋functionA时，会在返回时执行functionA
    private OnGoBackDoInterface GO_BACK_DO_FUNCTION_NATIVE = new OnGoBackDoInterface() {
        // Native mode: skips the web history and acts like the system back press, unless the
        // custom keyboard was open.
        @Override
        public void invoke() {
            // A true result means this press was used only to close the custom keyboard.
            if (!checkAndHideCustomKeyboardStatus()) {
                onBackPressed();
            }
        }
    };

    /**
     * Default mode: walks back through the WebView history and only leaves the activity when there
     * is no earlier page.
     */
    private OnGoBackDoInterface GO_BACK_DO_FUNCTION_WEB = new OnGoBackDoInterface() {
        @Override
        public void invoke() {
            if (!checkAndHideCustomKeyboardStatus()) {
                if (myWebView.canGoBack()) {
                    myWebView.goBack();
                } else {
                    onBackPressed();
                }
            }
        }
    };

    /**
     * Custom mode: hands the decision to the page instead of navigating.
     */
    private OnGoBackDoInterface GO_BACK_DO_FUNCTION_CUSTOM = new OnGoBackDoInterface() {
        @Override
        public void invoke() {
            if (!checkAndHideCustomKeyboardStatus()) {
                // Tells the page the back press happened through J2J.onCustomGoBackSuccessed, so
                // the page decides what to do next.
                myWebView.loadUrl("javascript:J2J.onCustomGoBackSuccessed()");
                // Custom mode lasts for one press only; the next press uses web back unless the
                // page sets custom mode again.
                setActionBarBackFunctionWeb();
            }
        }
    };


    /**
     * ActionBar响应后退按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is always consumed here and routed through the same strategy as
        // the action bar button, so both behave the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackDoFunction.invoke();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置ActionBar标题
     * 使其与传入的title一致
     */
    public void setActionBarTitle(String title) {
        // Only acts when the custom action bar was built; in GONE mode the title call does
        // nothing.
        if (VISIBILITY.equals(INTENT_PARAM_ACTION_BAR_VISIBLE)) {
            View view = getActionBar().getCustomView();
            TextView inner_title = (TextView) view.findViewById(R.id.actionBar_webView_title);
            inner_title.setText(title);
        }
    }

    /**
     * 设置ActionBar返回按钮调用Native Back
     */
    public void setActionBarBackFuctionNative() {
        // With a hidden action bar the mode stays web; the same guard applies to the two setters
        // below.
        if (VISIBILITY.equals(INTENT_PARAM_ACTION_BAR_VISIBLE)) {
            goBackDoFunction = GO_BACK_DO_FUNCTION_NATIVE;
        }
    }

    /**
     * 重置ActionBar返回按钮调用Web Back
     */
    public void setActionBarBackFunctionWeb() {
        if (VISIBILITY.equals(INTENT_PARAM_ACTION_BAR_VISIBLE)) {
            goBackDoFunction = GO_BACK_DO_FUNCTION_WEB;
        }
    }

    /**
     * 设置ActionBar返回按钮调用Js函数，让其确定执行什么。
     */
    public void setActionBarBackFunctionCustom() {
        if (VISIBILITY.equals(INTENT_PARAM_ACTION_BAR_VISIBLE)) {
            goBackDoFunction = GO_BACK_DO_FUNCTION_CUSTOM;
        }
    }

    /**
     * 获取当前App的Token，并传给H5保存
     */
    public void setNativeAccessToken() {
        // Passes the token inside a single-quoted JavaScript string literal; when no token is
        // stored the page receives an empty string.
        String token = getSysInnerToken();
        myWebView.loadUrl("javascript:J2J.saveNativeAccessToken('" + token + "')");
    }

    /**
     * 通知H5 Cookie刷新成功
     */
    public void callRefreshCookieSuccessed() {
        myWebView.loadUrl("javascript:J2J.onRefreshCookieSuccessed()");

    }

    //防止同时多次调用refresh
    private boolean lock = true;

    /**
     * 刷新Token
     * 获取Cookie失败时，请求refresh
     */
    public void requestRefreshCookie() {
        // The lock is open when true; it closes here and reopens on success, on login done or
        // cancelled, when no request is sent, or on an exception, so overlapping calls are ignored
        // in the meantime.
        if (lock) {
            lock = false;
            try {
                // Builds the Retrofit service for the refresh call; any exception thrown while
                // building or sending it is caught below.
                RefreshTokenInf refreshTokenInf = new ISRestAdapter<RefreshTokenInf>(this, "api.example", RefreshTokenInf.class).create();

                // A refresh is only possible when a stored token exists, because its refresh token
                // is sent with the request.
                if (refreshTokenInf != null && H5Singleton.getInstance().getAuthToken() != null) {
                    Log.d("SiWebViewActivity", "refresh token request");
                    Call<AuthToken> call = refreshTokenInf.refresh(Constants.USER_GRANT_TYPE, "CLIENT_ID_PLACEHOLDER", H5Singleton.getInstance().getAuthToken().getRefreshToken());
                    call.enqueue(new ISCallback<AuthToken>(this, AuthToken.class) {
                        @Override
                        public void onSuccess(int code, AuthToken refresh) {
                            // A token that is null or fails isFine() counts as expired and goes to
                            // login, the same as a network failure.
                            if (refresh != null && refresh.isFine()) {
                                //保存refresh token
                                H5Singleton.getInstance().setAuthToken(refresh);
                                H5AuthTokenHelper.saveAuthToken(SiWebViewActivity.this, refresh);
                                //同步Cookie
                                syncCookie(SiWebViewActivity.this, URL, getSysInnerToken());
                                //通知H5
                                callRefreshCookieSuccessed();
                                // Reopened only after the new token is stored, the cookie
                                // rewritten and the page notified.
                                lock = true;
                            } else {
                                // 提示: refresh token 已过期
                                Toast.makeText(SiWebViewActivity.this, R.string.msg_error_common_refresh_token_failed_tip, Toast.LENGTH_SHORT).show();
                                // The lock stays closed until the login agent reports execute or
                                // cancel.
                                H5LoginManager.run(SiWebViewActivity.this, new H5LoginAgent() {
                                    @Override
                                    public void execute() {
                                        lock = true;
                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();
                                        lock = true;
                                    }
                                });
                                // Opens the login screen without finishing this activity, so the
                                // page is still there after login.
                                ActivityUtil.goToH5LoginNoFinish(SiWebViewActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(NetErrorKind netErrorKind, String message) {
                            // 提示: refresh token 已过期
                            Toast.makeText(SiWebViewActivity.this, R.string.msg_error_common_refresh_token_failed_tip, Toast.LENGTH_SHORT).show();
                            // On failure the lock likewise stays closed until the login flow
                            // finishes or is cancelled.
                            H5LoginManager.run(SiWebViewActivity.this, new H5LoginAgent() {

                                @Override
                                public void execute() {
                                    lock = true;
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                    lock = true;
                                }
                            });
                            ActivityUtil.goToH5LoginNoFinish(SiWebViewActivity.this);
                        }
                    });
                } else {
                    // No service or no stored token: nothing is sent, so reopen right away.
                    lock = true;
                }

            } catch (Exception ex) {
                // Reopen so a later call can retry, then show the exception message.
                lock = true;
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }

    ///////////////////////////////////////////////////////////////
    //##############################################UTILS###############################################
    //////////////////////////////////////////////////////////////

    // 将Cookie同步到WebView
    // @param url WebView要加载的url
    // @param token 需要保存的token数据
    private void syncCookie(Context context, String url, String token) {
        try {
            // Wipes every cookie in the shared CookieManager and then writes a single access
            // cookie for the URL's domain; any failure is logged and swallowed.
            LogUtil.d("Nat: webView.syncCookie.url", url);

            //Cookie同步需要的上下文
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            //清除不需要的Cookie
            cookieManager.setAcceptCookie(true);
            // removeAllCookie clears all stored cookies, not only those for this URL, so cookies
            // of other sites loaded in this app are lost too.
            cookieManager.removeSessionCookie();
            //彻底
            cookieManager.removeAllCookie();

            // Read only so the log can record whether a cookie is still there after the clearing.
            String oldCookie = cookieManager.getCookie(url);
            if (oldCookie != null) {
                LogUtil.d("Nat: webView.syncCookieOutter.oldCookie", "present");
            }

            StringBuilder sbCookie = new StringBuilder();
            sbCookie.append(String.format("access=%s", token));
            sbCookie.append(String.format(";domain=%s", getDomainName(url)));
            sbCookie.append(String.format(";path=%s", "/"));

            String cookieValue = sbCookie.toString();

            // If getDomainName throws (bad syntax or no host), this line is never reached and no
            // cookie is set.
            cookieManager.setCookie(url, cookieValue);
            CookieSyncManager.getInstance().sync();

            String newCookie = cookieManager.getCookie(url);
            if (newCookie != null) {
                LogUtil.d("Nat: webView.syncCookie.newCookie", "present");
            }

        } catch (Exception ex) {
            LogUtil.e("Nat: webView.syncCookie failed", ex.toString());
        }
    }

    /**
     * 解析出url参数中的域名
     */
    public static String getDomainName(String url) throws URISyntaxException {
        URI uri = new URI(url);
        String domain = uri.getHost();
        // If the URI has no host, getHost returns null and this line throws, which syncCookie
        // catches and logs.
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }

    // ###############################################################
    //##############################################PRIVATE###############################################
    //////////////////////////////////////////////////////////////


    /**
     * 获取当前项目所使用的inner access token.
     */
    public String getSysInnerToken() {
        // Falls back to an empty string when no token object exists or its token is empty, so
        // callers never receive null.
        String token = "";

        AuthToken authDTO = H5Singleton.getInstance().getAuthToken();
        // Reads the shared H5Singleton token, which requestRefreshCookie replaces after a
        // successful refresh.
        if (authDTO != null && StrUtil.isNotEmpty(authDTO.getToken())) {
            token = authDTO.getToken();
        }

        return token;
    }

    //自定义键盘显示时将其隐藏，返回是否隐藏
    private boolean checkAndHideCustomKeyboardStatus() {
        // Used by every back strategy so that a back press first closes an open custom keyboard.
        if (keyboardUtil.isKeyboardShown()) {
            // The hide is posted to run after the current event has been handled, but the result
            // is returned right away.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    myWebView.setVisibility(View.VISIBLE);
                    myWebView.requestFocus();
                    keyboardUtil.hideKeyboard();
                }
            });

            // Tells the caller the press was used to close the keyboard, so no navigation happens.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当需要调用键盘时，调用此方法
     */
    public void showNativeCustomKeyboard() {
        // Posted to run after the current event; it makes the WebView visible and focused before
        // the keyboard is shown.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                myWebView.setVisibility(View.VISIBLE);
                myWebView.requestFocus();
                keyboardUtil.showKeyboard();
            }
        });
    }


    /**
     * 后退键切换方法。默认调用的方法是 webView, 在javascript中通过切换，重置方法。
     */
    interface OnGoBackDoInterface {
        /**
         * Single action run on a back press; the three fields above are the only implementations
         * assigned to goBackDoFunction.
         */
        void invoke();
    }
}
