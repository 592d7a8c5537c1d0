/*
 * Robolectric tests of the retiree authentication form. form() opens the form and waits until
 * either the serial number is filled or the failure panel is shown, so both success and failure
 * tests can use it. submit() taps the action button twice and follows the success screen: the
 * first tap checks and locks the phone number, the second sends. The tests cover showing the
 * record, changing the organisation, validating the phone, a person with no organisation, and load
 * and submit failures with retry. Results are checked against the fake server's record of the
 * authentication and the phone it received.
 */
package com.neusoft.si.inspay.retiredliveness;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.retiredliveness.activity.OrgSelectActivity;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessAuthActivity;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessAuthSuccessActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetiredLivenessAuthActivityTest extends AppTestBase {

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The form once its record (or the failure panel) is in. */
    static RetiredLivenessAuthActivity form() {
        RetiredLivenessAuthActivity a = Robolectric.buildActivity(RetiredLivenessAuthActivity.class).setup().get();
        waitFor(() -> !text(a, R.id.tv_retired_liveness_sn).isEmpty() || shown(a, R.id.llayout_fail));
        return a;
    }

    /** Taps the button twice (check phone, submit) and follows the success screen. */
    static RetiredLivenessAuthSuccessActivity submit(RetiredLivenessAuthActivity a) {
        // The first tap validates the phone and relabels the button 提交认证; only the second tap
        // submits, as phoneIsCheckedThenLockedAndSent shows.
        a.findViewById(R.id.btn_motion).performClick();
        a.findViewById(R.id.btn_motion).performClick();
        // The form finishes once the submission succeeds, so waiting for finishing means waiting
        // for the server reply.
        waitFor(a::isFinishing);
        return follow(RetiredLivenessAuthSuccessActivity.class);
    }

    @Test
    public void formShowsRecordAndSubmitsAuthentication() throws Exception {
        login(IDNO);
        livenessPassed();
        Singleton.getInstance().setName("王建华");
        RetiredLivenessAuthActivity a = form();
        String sn = server.sn(IDNO);
        List<String> t = texts(a.getWindow().getDecorView());
        assertTrue(t.toString(), t.containsAll(List.of("王建华", IDNO, "中国农业银行海盐支行", "6228***********5678",
                sn.replaceAll("(.{4})(?=.)", "$1 "), "海盐县第一社区", "13857312345")));
        String y = String.valueOf(java.time.Year.now());
        // The business period always covers January to December of the current year.
        assertEquals(y + "年01月至" + y + "年12月", text(a, R.id.tv_retired_liveness_busiYear));
        screenshot(a, "auth_form");
        a.findViewById(R.id.rl_org).performClick();
        OrgSelectActivity org = follow(OrgSelectActivity.class);
        waitFor(() -> OrgSelectActivityTest.orgs(org).size() == 2);
        OrgSelectActivityTest.list(org).performItemClick(null, 2, 0);
        // The organisation picker's result is passed back by hand, since Robolectric does not
        // route it between activities.
        shadowOf(a).receiveResult(org.getIntent(), shadowOf(org).getResultCode(), shadowOf(org).getResultIntent());
        assertEquals("辽阳市第二社区", text(a, R.id.textViewOrg));
        // The server must not record the authentication until submit, which lets the next
        // assertion prove that submit sent it.
        assertFalse(server.authenticated(sn));
        RetiredLivenessAuthSuccessActivity s = submit(a);
        assertTrue(server.authenticated(sn));
        assertEquals("13857312345", server.phone(sn));
        assertTrue(texts(s.getWindow().getDecorView()).containsAll(List.of("王建华", "中国农业银行海盐支行", "13857312345")));
    }

    @Test
    public void phoneIsCheckedThenLockedAndSent() throws Exception {
        login("330424195807210247");
        livenessPassed();
        RetiredLivenessAuthActivity a = form();
        TextView phone = a.findViewById(R.id.textViewPhoneSelf);
        TextView btn = a.findViewById(R.id.btn_motion);
        // This person's record has no phone, so the field starts empty.
        assertEquals("", phone.getText().toString());
        btn.performClick();
        assertEquals("请填写退休人员本人电话", ShadowToast.getTextOfLatestToast());
        phone.setText("12345678901");
        btn.performClick();
        // An 11-digit number is still rejected, so the check covers more than length.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13912345678");
        btn.performClick();
        assertEquals("提交认证", btn.getText().toString());
        // A passed check locks the phone field and changes the button to submit.
        assertFalse(phone.isEnabled());
        assertFalse(a.isFinishing());
        btn.performClick();
        waitFor(a::isFinishing);
        assertEquals("13912345678", server.phone(server.sn("330424195807210247")));
    }

    @Test
    public void noOrganisationDisablesSubmit() throws Exception {
        login("33042419520130058X");
        RetiredLivenessAuthActivity a = form();
        assertEquals("对不起，没有社区信息，无法进行认证", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.btn_motion).isEnabled());
    }

    @Test
    public void loadAndSubmitFailuresShowMessageAndRetryPanel() throws Exception {
        login(IDNO);
        Singleton.getInstance().getMap().clear();
        // A region code that differs from the person's makes loading fail with the region-mismatch
        // message and shows the failure panel.
        Singleton.getInstance().setRegion("330400");
        RetiredLivenessAuthActivity a = form();
        assertEquals("地区编码与参保人所在地区不符", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(a, R.id.llayout_normal));
        screenshot(a, "auth_form_failed");
        Singleton.getInstance().setRegion("330424");
        // With the matching region restored, retry reloads the record and brings back the normal
        // panel.
        a.findViewById(R.id.btn_retry).performClick();
        waitFor(() -> shown(a, R.id.llayout_normal));
        assertFalse(shown(a, R.id.llayout_fail));
        a.findViewById(R.id.btn_motion).performClick();
        a.findViewById(R.id.btn_motion).performClick();
        waitFor(() -> shown(a, R.id.llayout_fail));
        // With the map cleared and no liveness pass, submission fails for lack of a face photo;
        // the failure panel returns, nothing is recorded, and the form stays open.
        assertEquals("缺少本人人脸照片，无法认证", ShadowToast.getTextOfLatestToast());
        assertFalse(server.authenticated(server.sn(IDNO)));
        assertFalse(a.isFinishing());
    }
}
