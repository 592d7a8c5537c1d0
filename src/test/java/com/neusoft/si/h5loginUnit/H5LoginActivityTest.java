/*
 * Covers the H5 login screen: opening it from the home page or through H5LoginManager, the ID
 * checks on the custom keyboard, the card check started on submit, the liveness round trip, and
 * what follows a pass or a failure. Each test begins logged out.
 */
package com.neusoft.si.h5loginUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.megvii.liveness.LivenessActivity;
import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.h5loginUnit.manager.H5LoginAgent;
import com.neusoft.si.h5loginUnit.manager.H5LoginManager;
import com.neusoft.si.h5loginUnit.server.H5AuthExistService;
import com.neusoft.si.h5loginUnit.singleton.H5Singleton;
import com.neusoft.si.inspay.activity.MainPageActivity;
import com.neusoft.si.inspay.activity.ResultBridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5LoginActivityTest extends AppTestBase {
    @Before
    public void logout() {
        H5Singleton.resetSingleton();
        H5LoginManager.resetAgent();
    }

    /** Taps login; runs the card check that it starts; returns the liveness request. */
    static Intent submit(Activity a) {
        a.findViewById(R.id.btnLogin).performClick();
        // Robolectric only records started services, so the service is built here and given one
        // start command.
        Robolectric.buildService(H5AuthExistService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> H5Singleton.getInstance().getFaceFetch() != null);
        // The liveness screen is started for a result with request code 100, which receiveResult
        // later answers.
        assertEquals(100, shadowOf(a).getNextStartedActivityForResult().requestCode);
        Intent live = nextStarted();
        assertEquals(LivenessActivity.class.getName(), live.getComponent().getClassName());
        return live;
    }

    static boolean passBroadcast() {
        // Only the first broadcast is read; its pass extra tells whether the card check succeeded.
        Intent b = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals("com.neusoft.BroadcastReceiver.H5_AuthExist", b.getAction());
        return b.getBooleanExtra("pass", false);
    }

    @Test
    public void loginFromHomeOpensPageAndHomeShowsLogout() throws Exception {
        MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        home.findViewById(R.id.ll_sb_05).performClick();
        idle();
        H5LoginActivity login = follow(H5LoginActivity.class);
        type(login, IDNO);
        idle();
        screenshot(login, "h5login");
        Intent live = submit(login);
        assertTrue(passBroadcast());
        // Answers the liveness request with a pass; livenessPassed also fills the face-image maps.
        shadowOf(login).receiveResult(live, Activity.RESULT_OK, livenessPassed());
        waitFor(login::isFinishing);
        assertTrue(H5Singleton.getInstance().isLogin());
        assertTrue(H5Singleton.getInstance().getAuthToken().isFine());
        // A pass starts the result page first and then the bridge that carries the H5 login
        // parameter.
        assertTrue(nextStarted().getStringExtra("INTENT_PARAM_URL").endsWith("result_gsbx.html"));
        Intent bridge = nextStarted();
        assertEquals("INTENT_PARAM_H5_lOGIN", bridge.getStringExtra("INTENT_PARAM"));
        Robolectric.buildActivity(ResultBridgeActivity.class, bridge).setup();
        home = follow(MainPageActivity.class);
        assertTrue(texts(home.getActionBar().getCustomView()).contains("注销"));
    }

    @Test
    public void idNumberChecksAndKeyboard() {
        StringBuilder cancels = new StringBuilder();
        H5LoginManager.run(app(), new H5LoginAgent() {
            @Override
            public void execute() {
            }

            @Override
            public void onCancel() {
                cancels.append("cancel;");
            }
        });
        H5LoginActivity login = follow(H5LoginActivity.class);
        View button = login.findViewById(R.id.btnLogin);
        button.performClick();
        assertEquals("身份证号不能为空！", ShadowToast.getTextOfLatestToast());
        // With only eight digits the button is disabled until all 18 are typed.
        type(login, "33042419");
        assertFalse(button.isEnabled());
        // performClick calls the listener even on a disabled view, so the length toast can still
        // be checked.
        button.performClick();
        assertEquals("身份证号长度为18位", ShadowToast.getTextOfLatestToast());
        // Appended to the earlier digits, this gives 330424195503120315, which differs from IDNO
        // only in the check digit.
        type(login, "5503120315");
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals("身份证号码校验位错误，不是有效的身份证号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());
        // The first back only hides the keyboard; the second closes the screen and cancels the
        // agent once.
        login.onBackPressed();
        assertEquals(View.GONE, login.findViewById(R.id.keyboard_view).getVisibility());
        assertFalse(login.isFinishing());
        assertEquals("", cancels.toString());
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals("cancel;", cancels.toString());
    }

    @Test
    public void unknownCardRefusedLicenceAndFailedLoginStayOnScreen() {
        H5LoginActivity login = Robolectric.buildActivity(H5LoginActivity.class).setup().get();
        // Building the screen starts a licence request that fails here and is shown as this toast;
        // the test goes on regardless.
        waitFor(() -> "人脸识别联网授权失败，暂时无法认证".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "330424199001011239");
        Intent live = submit(login);
        // A card without insurance registration leaves FAILED and the server's message in the
        // singleton.
        assertEquals("FAILED", H5Singleton.getInstance().getFaceFetch());
        assertEquals("该身份证号码在本地区没有参保登记信息", H5Singleton.getInstance().getFaceFetchErrorMsg());
        assertFalse(passBroadcast());
        shadowOf(login).receiveResult(live, Activity.RESULT_CANCELED, null);
        // Even a passed liveness cannot log in an unregistered card, so the stored message is
        // toasted.
        shadowOf(login).receiveResult(live, Activity.RESULT_OK, livenessPassed());
        assertEquals("该身份证号码在本地区没有参保登记信息", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_delete).performClick();
        type(login, IDNO);
        live = submit(login);
        // With the server stopped, the login after a pass fails with the network toast, and the
        // screen stays open and logged out.
        server.stop();
        shadowOf(login).receiveResult(live, Activity.RESULT_OK, livenessPassed());
        waitFor(() -> "网络请求失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(H5Singleton.getInstance().isLogin());
    }
}
