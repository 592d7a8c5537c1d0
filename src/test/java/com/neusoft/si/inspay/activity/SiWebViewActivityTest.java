/*
 * Tests SiWebViewActivity, the web page the home tiles open, from a logged-in H5 state. h5Login
 * logs in IDNO and puts the token on H5Singleton before each test. The page scripts are imitated
 * by calling the WebAppInterface registered as "Native". Answers to the page show up as
 * javascript: URLs in the shadow web view's last loaded URL.
 */
package com.neusoft.si.inspay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.base.interfaces.WebAppInterface;
import com.neusoft.si.h5loginUnit.H5LoginActivity;
import com.neusoft.si.h5loginUnit.helper.H5AuthTokenHelper;
import com.neusoft.si.h5loginUnit.singleton.H5Singleton;
import com.neusoft.si.inspay.bean.AuthToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SiWebViewActivityTest extends AppTestBase {
    static final String URL = "https://service.example/si-qry/xy/html/haiyan/result_zgyl.html";
    AuthToken token;

    /** H5-logged-in, as H5LoginActivity leaves it. */
    @Before
    public void h5Login() throws Exception {
        H5Singleton.resetSingleton();
        token = login(IDNO);
        H5Singleton.getInstance().setAuthToken(token);
        H5Singleton.getInstance().setLogin(true);
    }

    static SiWebViewActivity open() {
        // Both extras are needed. Without the action-bar status the page closes, as
        // missingParamCloses shows.
        return Robolectric.buildActivity(SiWebViewActivity.class, new Intent().putExtra("INTENT_PARAM_URL", URL)
                .putExtra("INTENT_PARAM_ACTION_BAR_VISIBILITY_STATUS", "INTENT_PARAM_ACTION_BAR_VISIBLE")).setup().get();
    }

    static WebAppInterface js(SiWebViewActivity a) {
        return (WebAppInterface) shadowOf(a.myWebView).getJavascriptInterface("Native");
    }

    static View bar(SiWebViewActivity a, int id) {
        return a.getActionBar().getCustomView().findViewById(id);
    }

    static String title(SiWebViewActivity a) {
        return ((TextView) bar(a, R.id.actionBar_webView_title)).getText().toString();
    }

    static String lastUrl(SiWebViewActivity a) {
        return shadowOf(a.myWebView).getLastLoadedUrl();
    }

    @Test
    public void tileOpensPageWithTokenCookieAndBarWorks() throws Exception {
        MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        home.findViewById(R.id.ll_sb_01).performClick();
        idle();
        SiWebViewActivity page = follow(SiWebViewActivity.class);
        assertEquals(URL, lastUrl(page));
        // The page sets the token as an access cookie for its URL before loading it.
        assertEquals("access=" + token.getToken(), CookieManager.getInstance().getCookie(URL));
        assertEquals("海盐查询", title(page));
        screenshot(page, "webview");
        bar(page, R.id.imageViewRefresh).performClick();
        assertEquals(1, shadowOf(page.myWebView).getReloadInvocations());
        bar(page, R.id.imageViewClose).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void missingParamCloses() {
        for (Intent i : new Intent[]{new Intent(), new Intent().putExtra("INTENT_PARAM_URL", URL)}) {
            // Only create() runs, which is enough for the page to check its extras, toast and
            // finish.
            assertTrue(Robolectric.buildActivity(SiWebViewActivity.class, i).create().get().isFinishing());
            assertEquals("param missing", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pageSetsTitleBackModeAndKeyboard() {
        SiWebViewActivity page = open();
        ShadowWebView web = shadowOf(page.myWebView);
        View back = bar(page, R.id.imageViewBack), keyboard = page.findViewById(R.id.keyboard_view);
        js(page).setNativeTitle("职工养老查询");
        js(page).showNativeCustomKeyboard();
        js(page).setActionBarBackFuctionCustom();
        idle();
        assertEquals("职工养老查询", title(page));
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // The Back key first hides the custom keyboard and loads nothing new.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertEquals(URL, lastUrl(page));
        back.performClick();
        // In custom back mode the back button calls the page's onCustomGoBackSuccessed handler
        // instead of leaving.
        assertEquals("javascript:J2J.onCustomGoBackSuccessed()", lastUrl(page));
        web.setCanGoBack(true);
        // Once the web view can go back, custom mode uses goBack instead of the script call.
        back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        js(page).setActionBarBackFuctionNative();
        idle();
        // In native mode the button finishes the page, even though the web view could still go
        // back; the goBack count stays 1.
        back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageGetsAndRefreshesToken() {
        SiWebViewActivity page = open();
        js(page).requestGetToken();
        idle();
        assertEquals("javascript:J2J.saveNativeAccessToken('" + token.getToken() + "')", lastUrl(page));
        for (int i = 0; i < 2; i++) {
            String old = H5Singleton.getInstance().getAuthToken().getToken();
            // Loading the plain URL first resets the last URL, so the wait below matches this
            // round's callback and not the one left from the previous round.
            page.myWebView.loadUrl(URL);
            js(page).requestRefreshCookie();
            waitFor(() -> "javascript:J2J.onRefreshCookieSuccessed()".equals(lastUrl(page)));
            // Each refresh must produce a new token and store it on H5Singleton, in the helper's
            // cookie and token, and in CookieManager.
            String fresh = H5Singleton.getInstance().getAuthToken().getToken();
            assertNotEquals(old, fresh);
            assertEquals(fresh, H5AuthTokenHelper.loadHttpCookie(app()).getValue());
            assertEquals(fresh, H5AuthTokenHelper.loadToken(app()));
            assertEquals("access=" + fresh, CookieManager.getInstance().getCookie(URL));
        }
        // With the refresh token replaced the refresh fails, and the page toasts that login
        // expired and opens H5LoginActivity.
        H5Singleton.getInstance().getAuthToken().setRefreshToken("refused");
        js(page).requestRefreshCookie();
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(H5LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pageReloadsReloginsToastsAndCloses() {
        SiWebViewActivity page = open();
        String failing = "https://service.example/si-qry/down.html";
        // The error callback records the failing URL, and errorReload loads that URL again rather
        // than the page's start URL.
        shadowOf(page.myWebView).getWebViewClient().onReceivedError(page.myWebView, -2, "down", failing);
        js(page).errorReload();
        js(page).showToast("查询中");
        idle();
        assertEquals(failing, lastUrl(page));
        assertEquals("查询中", ShadowToast.getTextOfLatestToast());
        // errorRelogin opens H5LoginActivity and closes the page, and killSelf only closes it.
        js(page).errorRelogin();
        assertEquals(H5LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
        page = open();
        js(page).killSelf();
        assertTrue(page.isFinishing());
    }
}
