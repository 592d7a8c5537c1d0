/*
 * Tests the home screen under Robolectric, with its custom action bar and service tiles.
 * H5Singleton's login flag is the shared state: the bar shows login or logout from it, and the
 * logout dialog clears it. logout resets that singleton before each test so the bar always starts
 * logged out.
 */
package com.neusoft.si.inspay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.h5loginUnit.H5LoginActivity;
import com.neusoft.si.h5loginUnit.singleton.H5Singleton;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageActivityTest extends AppTestBase {
    @Before
    public void logout() {
        H5Singleton.resetSingleton();
    }

    static List<String> bar(MainPageActivity home) {
        return texts(home.getActionBar().getCustomView());
    }

    /**
     * The action text starts H5LoginActivity while logged out and opens a confirm dialog while
     * logged in.
     */
    static void tapAction(MainPageActivity home) {
        home.getActionBar().getCustomView().findViewById(R.id.textViewAction).performClick();
    }

    /** Taps a tile; its debounced listener takes the next tap once the looper has run. */
    static void tap(MainPageActivity home, int id) {
        home.findViewById(id).performClick();
        // Idling lets the debounce on the tile listeners expire, so the next tap in a loop is not
        // swallowed.
        idle();
    }

    @Test
    public void barFollowsH5LoginState() throws Exception {
        ActivityController<MainPageActivity> c = Robolectric.buildActivity(MainPageActivity.class).setup();
        MainPageActivity home = c.get();
        assertEquals(Arrays.asList("海盐人社", "登录"), bar(home));
        screenshot(home, "home");
        tapAction(home);
        assertEquals(H5LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        H5Singleton.getInstance().setLogin(true);
        // The bar reads the login flag again only on resume, so the test runs pause and resume
        // after setting it.
        c.pause().resume();
        assertEquals(Arrays.asList("海盐人社", "注销"), bar(home));
        tapAction(home);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(H5Singleton.getInstance().isLogin());
        assertEquals(Arrays.asList("海盐人社", "登录"), bar(home));
    }

    @Test
    public void tilesOpenTheirPageOrTip() {
        MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // tiles[i] pairs with pages[i], so the first tile opens result_zgyl.html, and so on
        // through all seven.
        int[] tiles = {R.id.ll_sb_01, R.id.ll_sb_02, R.id.ll_sb_03, R.id.ll_sb_04, R.id.ll_sb_05, R.id.ll_sb_06, R.id.ll_sb_07};
        String[] pages = "zgyl cjyl zgyb cjyb gsbx shengyubx shiyebx".split(" ");
        H5Singleton.getInstance().setLogin(true);
        for (int i = 0; i < tiles.length; i++) {
            tap(home, tiles[i]);
            assertTrue(nextStarted().getStringExtra("INTENT_PARAM_URL").endsWith("/result_" + pages[i] + ".html"));
        }
        // These three tiles only show the "in development" toast and start no page. The toast is
        // reset before each tap so every one must raise its own.
        for (int tile : new int[]{R.id.ll_sb_08, R.id.rl_sb_01, R.id.rl_sb_02}) {
            ShadowToast.reset();
            tap(home, tile);
            assertEquals("开发中...敬请期待", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        home.onBackPressed();
        assertEquals("再按一次退出应用！", ShadowToast.getTextOfLatestToast());
        // 2100 ms exceeds the two-second window, so the second press toasts again instead of
        // exiting.
        idleFor(2100);
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("再按一次退出应用！", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        idle();
        assertTrue(home.isFinishing());
        // Nothing else broadcasts in this test, so the exit broadcast is the first one recorded.
        assertEquals("com.neusoft.si.action.EXIT", shadowOf(app()).getBroadcastIntents().get(0).getAction());
    }
}
