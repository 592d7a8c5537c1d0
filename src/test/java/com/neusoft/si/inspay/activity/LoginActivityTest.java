/*
 * Tests the ID-card login screen under Robolectric by typing or prefilling a number, pressing
 * Login or Search and then playing the Android side by hand. runCheck starts the card-check
 * service the screen asked for, and runLiveness opens the liveness page it launched and hands that
 * page's result back. Singleton carries the id number, region and face-fetch outcome between the
 * screen, the service and the assertions. open resets it first so no test sees another test's
 * state.
 */
package com.neusoft.si.inspay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.megvii.liveness.LivenessActivity;
import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.base.sphelper.LoginIdCardHelper;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.service.AuthExistService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes views draw real pixels, which the screenshot calls capture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest extends AppTestBase {

    static LoginActivity open() {
        // The reset comes before the screen is built, so idcardless checks such as getIdcard()
        // being null hold even after another test has logged in.
        Singleton.resetSingleton();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static String field(Activity a) {
        return ((EditText) a.findViewById(R.id.editTextIdcard)).getText().toString();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Runs the card check the screen started, as Android would, until it has answered. */
    static void runCheck() {
        // Robolectric records a started service but never runs it, so the test builds
        // AuthExistService from that intent and starts it itself.
        Intent svc = shadowOf(app()).getNextStartedService();
        assertEquals(AuthExistService.class.getName(), svc.getComponent().getClassName());
        Robolectric.buildService(AuthExistService.class, svc).create().startCommand(0, 1);
        // The check answers asynchronously, so the test waits until getFaceFetch() is set ("OK" or
        // "FAILED" in the tests below) before looking at broadcasts.
        waitFor(() -> Singleton.getInstance().getFaceFetch() != null);
    }

    /** Opens the started liveness page, as Android would, and hands its result back. */
    static IntentForResult runLiveness(Activity a, int requestCode) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
        // Reading the start here uses it up, so a later assertNull(nextStarted()) sees only starts
        // made after the liveness page returned.
        assertEquals(r.intent, nextStarted());
        Activity l = Robolectric.buildActivity(LivenessActivity.class, r.intent).setup().get();
        // Under test the liveness page finishes during setup. Its result code and intent are then
        // fed to the screen through receiveResult, as the system would deliver them.
        assertTrue(l.isFinishing());
        shadowOf(a).receiveResult(r.intent, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        return r;
    }

    @Test
    public void loginWithKeyboardReachesResult() throws Exception {
        LoginActivity a = open();
        View kv = a.findViewById(R.id.keyboard_view), del = a.findViewById(R.id.iv_delete), btn = a.findViewById(R.id.btnLogin);
        assertEquals(View.GONE, kv.getVisibility());
        // The keys go past 18 characters and each D removes one. The asserted field still holds 18
        // digits, shown in 6-8-4 groups as 330424-19550312-0314.
        type(a, "3304241955031203145D4");
        assertEquals("330424-19550312-0314", field(a));
        assertTrue(btn.isEnabled());
        assertEquals(View.VISIBLE, del.getVisibility());
        idle();
        screenshot(a, "login_keyboard");
        // While the keyboard is up, Back only hides it. It does not count as the first press of
        // the double-press exit.
        a.onBackPressed();
        assertEquals(View.GONE, kv.getVisibility());
        assertFalse(a.isFinishing());
        btn.performClick();
        Singleton s = Singleton.getInstance();
        assertEquals(IDNO, s.getIdcard());
        // The singleton holds IDNO without separators, an empty name, and the first six digits as
        // the region.
        assertEquals("", s.getName());
        assertEquals("330424", s.getRegion());
        assertEquals(IDNO, LoginIdCardHelper.readLoginIdcard(a));
        runCheck();
        assertEquals("OK", s.getFaceFetch());
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent b = sent.get(sent.size() - 1);
        assertEquals(Constants.BROADCAST_RECEIVER_AUTH_EXIST, b.getAction());
        assertTrue(b.getBooleanExtra("pass", false));
        // The test waits for this toast before it takes the liveness start, so the asynchronous
        // reply has run.
        waitFor(() -> ShadowToast.showedToast(a.getString(R.string.msg_error_login_face_net_autn_failed)));
        IntentForResult r = runLiveness(a, 100);
        assertFalse(a.isFinishing());
        // Passing the liveness page's own result back starts nothing. Only the RESULT_OK delivery
        // with a passed liveness result below opens ResultActivity.
        assertNull(nextStarted());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, livenessPassed());
        Intent res = nextStarted();
        assertEquals(ResultActivity.class.getName(), res.getComponent().getClassName());
        // A login run sends isSearch false, and the default of true makes a missing extra fail
        // here.
        assertFalse(res.getBooleanExtra("isSearch", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchWithStoredNumberOfUnknownFace() {
        String idno = "330424196011050158";
        // The number is saved before the screen is built, so it opens prefilled with the delete
        // icon shown and Login enabled.
        LoginIdCardHelper.saveLoginIdcard(app(), idno);
        LoginActivity a = open();
        assertEquals("330424-19601105-0158", field(a));
        assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_delete).getVisibility());
        a.findViewById(R.id.btnSearch).performClick();
        runCheck();
        assertEquals("FAILED", Singleton.getInstance().getFaceFetch());
        assertTrue(Singleton.getInstance().getFaceFetchErrorMsg().contains("尚未注册人脸"));
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertFalse(sent.get(sent.size() - 1).getBooleanExtra("pass", true));
        // Search launches liveness with request code 101, where login uses 100.
        IntentForResult r = runLiveness(a, 101);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, livenessPassed());
        assertTrue(nextStarted().getBooleanExtra("isSearch", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void idFieldRulesAndMessages() {
        LoginActivity a = open();
        View btn = a.findViewById(R.id.btnLogin), search = a.findViewById(R.id.btnSearch);
        EditText f = a.findViewById(R.id.editTextIdcard);
        // setText skips the keyboard. Letters are dropped and the text stops at 18 characters,
        // with the typed hyphen counting toward that limit.
        f.setText("33a0424x19550312-0314-99");
        assertEquals("33042419550312-031", field(a));
        a.findViewById(R.id.iv_delete).performClick();
        assertEquals("", field(a));
        assertFalse(btn.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.iv_delete).getVisibility());
        search.performClick();
        assertEquals(a.getString(R.string.msg_error_login_idcard_empty), toast());
        // Fourteen digits leave Login disabled, yet Search still reacts, with the 18-digit message
        // instead of the empty one.
        type(a, "33042419550312");
        assertFalse(btn.isEnabled());
        search.performClick();
        assertEquals(a.getString(R.string.msg_error_login_idcard_18), toast());
        // Eight deletes cut the 14 digits back to 330424, and the keys give the birth date
        // 19550230, which does not exist.
        type(a, "DDDDDDDD19550230031X");
        btn.performClick();
        assertTrue(toast(), toast().contains("出生日期无效"));
        // Eight deletes leave 3304241955, and the keys make 330424-19550312-031X, a real date with
        // a wrong final character.
        type(a, "DDDDDDDD0312031X");
        assertEquals("330424-19550312-031X", field(a));
        btn.performClick();
        assertTrue(toast(), toast().contains("校验位错误"));
        // Each rejected number stops before any page, service or singleton change.
        assertNull(nextStarted());
        assertNull(shadowOf(app()).getNextStartedService());
        assertNull(Singleton.getInstance().getIdcard());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        LoginActivity a = open();
        a.onBackPressed();
        assertEquals(a.getString(R.string.msg_txt_login_app_logout), toast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and only toasts. ShadowToast.reset clears the old toast so that press must show a new
        // one.
        idleFor(2100);
        ShadowToast.reset();
        a.onBackPressed();
        assertEquals(a.getString(R.string.msg_txt_login_app_logout), toast());
        assertFalse(a.isFinishing());
        // The third press falls within two seconds of the second, so the screen broadcasts the
        // EXIT action and finishes.
        a.onBackPressed();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("com.neusoft.si.action.EXIT", sent.get(sent.size() - 1).getAction());
        assertTrue(a.isFinishing());
    }
}
