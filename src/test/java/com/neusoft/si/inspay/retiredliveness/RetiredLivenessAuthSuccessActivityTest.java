/*
 * Robolectric tests of the success screen shown after authentication. success() reaches it through
 * a real login, a passed liveness check and a form submission, so the screen gets what the form
 * hands over. The tests check the shown data and the certificate PDF, which is downloaded into the
 * app's Download folder and opened through a content URI. They also check leaving to login or to
 * the main page, WeChat sharing that works only once an activity handling text/plain sends is
 * registered, and the server's refusal of a certificate. started() polls until the screen has
 * started an intent, then returns that intent.
 */
package com.neusoft.si.inspay.retiredliveness;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.inspay.activity.LoginActivity;
import com.neusoft.si.inspay.activity.MainPageActivity;
import com.neusoft.si.inspay.activity.ResultBridgeActivity;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessAuthSuccessActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetiredLivenessAuthSuccessActivityTest extends AppTestBase {

    RetiredLivenessAuthSuccessActivity success() throws Exception {
        login(IDNO);
        livenessPassed();
        Singleton.getInstance().setName("王建华");
        return RetiredLivenessAuthActivityTest.submit(RetiredLivenessAuthActivityTest.form());
    }

    static Intent started() {
        // A one-element array lets the lambda store the intent, since it cannot assign a captured
        // local; each poll consumes one started intent.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = nextStarted()) != null);
        return i[0];
    }

    @Test
    public void successShowsDataOpensCertificateAndLeaves() throws Exception {
        RetiredLivenessAuthSuccessActivity s = success();
        String sn = server.sn(IDNO), y = String.valueOf(java.time.Year.now());
        assertTrue(texts(s.getWindow().getDecorView()).containsAll(List.of("王建华", IDNO, "中国农业银行海盐支行",
                y + "年01月至" + y + "年12月", "13857312345")));
        // The back image in the custom action bar is hidden on this screen.
        assertEquals(View.GONE, s.getActionBar().getCustomView().findViewById(R.id.imageViewBack).getVisibility());
        screenshot(s, "auth_success");
        // The certificate file name is "33042401" followed by the serial number.
        String name = "33042401" + sn + ".pdf";
        // The download is run twice; the second pass runs with http.proxyPort set to 1 and must
        // still open the same file.
        for (int n = 0; n < 2; n++) {
            s.findViewById(R.id.tv_download_pdf).performClick();
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            assertEquals("content://com.neusoft.ihrss/download/" + name, view.getDataString());
            File f = new File(app().getFilesDir(), "Download/" + name);
            // A real PDF starts with the %PDF header, so the file must hold the document and not
            // an error body.
            assertTrue(new String(Files.readAllBytes(f.toPath())).startsWith("%PDF"));
            System.setProperty("http.proxyPort", "1");
        }
        s.findViewById(R.id.btn_other_register).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is expected to be started with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(s.isFinishing());
        // The first instance finished on leaving, so a new one is built from the same intent to
        // test the done button.
        s = Robolectric.buildActivity(RetiredLivenessAuthSuccessActivity.class, s.getIntent()).setup().get();
        s.findViewById(R.id.btn_done).performClick();
        assertTrue(s.isFinishing());
        // Done is expected to pass through ResultBridgeActivity and then reach MainPageActivity.
        follow(ResultBridgeActivity.class);
        follow(MainPageActivity.class);
    }

    @Test
    public void shareNeedsWeChatAndSendsEditedTextToChosenScene() throws Exception {
        RetiredLivenessAuthSuccessActivity s = success();
        int[] ids = {R.id.layout_weixin, R.id.layout_friend};
        // Passes 0 and 1 run with WeChat absent and passes 2 and 3 with it present; ids[k % 2]
        // alternates between the chat and friends targets.
        for (int k = 0; k < 4; k++) {
            if (k == 2) {
                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.Share");
                // Registering an activity for ACTION_SEND with text/plain under the com.tencent.mm
                // package makes the app treat WeChat as installed from pass 2 on.
                shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
                IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
                f.addCategory(Intent.CATEGORY_DEFAULT);
                f.addDataType("text/plain");
                shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, f);
            }
            s.findViewById(R.id.btn_invite).performClick();
            PopupWindow p = shadowOf(app()).getLatestPopupWindow();
            if (k == 0) {
                RetiredLivenessActivityTest.shot(p.getContentView(), "popup_share");
            }
            p.getContentView().findViewById(ids[k % 2]).performClick();
            assertFalse(p.isShowing());
            if (k < 2) {
                assertEquals("微信客户端未安装，请确认", ShadowToast.getTextOfLatestToast());
                assertNull(nextStarted());
                continue;
            }
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            EditText e = (EditText) shadowOf(d).getView();
            // The share dialog opens with the default text, and whatever is edited into it is what
            // gets sent.
            assertEquals(app().getString(R.string.send_text_default), e.getText().toString());
            if (k == 2) {
                RetiredLivenessActivityTest.shot(d.getWindow().getDecorView(), "share_dialog");
            }
            e.setText("来认证 " + k);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent sent = nextStarted();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            assertEquals("来认证 " + k, sent.getStringExtra(Intent.EXTRA_TEXT));
            // The scene extra is expected as 0 for the chat target and 1 for the friends target,
            // which is k - 2 on passes 2 and 3.
            assertEquals(k - 2, sent.getIntExtra("scene", -1));
        }
    }

    @Test
    public void refusedCertificateShowsServerMessage() throws Exception {
        String li = "330424195807210247";
        login(li);
        HashMap<String, Object> m = new HashMap<>();
        m.put("sn", server.sn(li));
        // The dataMap carries only the serial number, which is enough for the certificate request.
        RetiredLivenessAuthSuccessActivity s = Robolectric.buildActivity(RetiredLivenessAuthSuccessActivity.class,
                new Intent().putExtra("dataMap", m)).setup().get();
        s.findViewById(R.id.tv_download_pdf).performClick();
        // This person has not authenticated this year, so the server refuses, and its message is
        // shown as a toast.
        waitFor(() -> "本年度尚未完成认证，无法出具证明".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        // A refused request must leave no certificate file behind.
        assertFalse(new File(app().getFilesDir(), "Download/33042401" + server.sn(li) + ".pdf").exists());
    }
}
