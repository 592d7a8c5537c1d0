/*
 * Tests the result page that LoginActivity opens after liveness. A passed result goes through
 * ResultBridgeActivity to the home screen. A failure shows a message, plays a sound and offers
 * home, retry and re-login buttons. Failures are built as JSON whose resultcode is a string
 * resource id. Messages put on Singleton beforehand replace the default text for two of those
 * codes.
 */
package com.neusoft.si.inspay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.base.sphelper.LoginIdCardHelper;
import com.neusoft.si.inspay.global.Singleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest extends AppTestBase {

    /** Opens the result page as LoginActivity does, from a page of the app. */
    static ResultActivity open(String result, boolean search) {
        // The page is started from a plain host activity through its own startActivity helper, and
        // follow then builds whatever that helper launched.
        ResultActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), result, search);
        return follow(ResultActivity.class);
    }

    static String failure(int code) {
        // resultcode is the resource id itself. For example, exists_error gives {"result":"<its
        // text>","resultcode":<its id>}.
        return "{\"result\":\"" + app().getString(code) + "\",\"resultcode\":" + code + "}";
    }

    @Test
    public void passOpensBridgeThenHome() {
        ResultActivity r = open(livenessPassed().getStringExtra("result"), false);
        // A pass finishes the result page at once and opens the bridge with the RESULT_BRIDGE
        // param, which in turn finishes and opens the home screen.
        assertTrue(r.isFinishing());
        ResultBridgeActivity b = follow(ResultBridgeActivity.class);
        assertEquals(ResultBridgeActivity.INTENT_PARAM_RESULT_BRIDGE, b.getIntent().getStringExtra(ResultBridgeActivity.INTENT_PARAM));
        assertTrue(b.isFinishing());
        follow(MainPageActivity.class);

        String pass = livenessPassed().getStringExtra("result");
        // On a search pass the bridge gets the SEARCH param, the raw result and isSearch true.
        assertTrue(open(pass, true).isFinishing());
        Intent i = nextStarted();
        assertEquals(ResultBridgeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(ResultBridgeActivity.INTENT_PARAM_SEARCH, i.getStringExtra(ResultBridgeActivity.INTENT_PARAM));
        assertEquals(pass, i.getStringExtra("result"));
        assertTrue(i.getBooleanExtra("isSearch", false));
    }

    @Test
    public void eachFailureShowsItsMessageAndSound() throws Exception {
        // The provider gives every data source empty media info, so the shadow player can reach
        // STARTED and the sound check in check() works.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        int[] codes = {R.string.liveness_detection_failed_not_video, R.string.liveness_detection_failed_action_blend,
                R.string.liveness_detection_failed_timeout, R.string.liveness_detection_failed, R.string.exists_error,
                R.string.network_error, R.string.live_login_error, R.string.live_login_fine_error};
        for (int code : codes) {
            check(open(failure(code), false), app().getString(code));
        }
        // app_name is not a failure code, so the page falls back to the verify_error text.
        check(open("{\"result\":\"?\",\"resultcode\":" + R.string.app_name + "}", false), app().getString(R.string.verify_error));
        // A face-fetch error message on the singleton replaces the default exists_error text, and
        // a live-login message does the same for live_login_error.
        Singleton.getInstance().setFaceFetchErrorMsg("该身份证号码在本地区没有参保登记信息");
        check(open(failure(R.string.exists_error), false), "该身份证号码在本地区没有参保登记信息");
        Singleton.getInstance().setLiveLoginErrorMsg("缺少人脸数据，无法登录");
        ResultActivity r = open(failure(R.string.live_login_error), false);
        check(r, "缺少人脸数据，无法登录");
        idle();
        screenshot(r, "result_failed");

        // The saved number is what the retry path prefills on the login screen asserted below.
        LoginIdCardHelper.saveLoginIdcard(app(), IDNO);
        Singleton.getInstance().setIdcard(IDNO);
        r.findViewById(R.id.btn_home).performClick();
        Intent home = nextStarted();
        assertEquals(MainPageActivity.class.getName(), home.getComponent().getClassName());
        // Home is opened with CLEAR_TOP, which the mask check isolates from any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        r.findViewById(R.id.btn_again).performClick();
        assertTrue(r.isFinishing());
        LoginActivity l = follow(LoginActivity.class);
        assertEquals("330424-19550312-0314", ((EditText) l.findViewById(R.id.editTextIdcard)).getText().toString());
        assertTrue(l.findViewById(R.id.btnLogin).isEnabled());
        r = open(failure(R.string.liveness_detection_failed), false);
        r.findViewById(R.id.btn_login_relogin).performClick();
        Intent re = nextStarted();
        // Re-login sends "other" true and asks the login screen to reuse the last password.
        assertTrue(re.getBooleanExtra("other", false));
        assertEquals(LoginActivity.INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD_TRUE,
                re.getStringExtra(LoginActivity.INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD));
    }

    static void check(ResultActivity r, String msg) {
        assertEquals(msg, ((TextView) r.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.VISIBLE, r.findViewById(R.id.layout_search_fail).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.result_main).getVisibility());
        // The player is read from the private mMediaPlayer field, since the page exposes it no
        // other way.
        MediaPlayer p = ReflectionHelpers.getField(r, "mMediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
        assertNull(nextStarted());
    }
}
