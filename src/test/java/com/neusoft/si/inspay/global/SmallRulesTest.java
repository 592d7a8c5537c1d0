/*
 * Groups small checks: the mapping from status codes to label and colour, ID masking, the ID text
 * watcher, whether the wait dialog can be dismissed after its page is destroyed, and the toast
 * from the auth-exist broadcast receiver.
 */
package com.neusoft.si.inspay.global;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.base.ui.dialog.CustomPD;
import com.neusoft.si.inspay.module.test.TestData;
import com.neusoft.si.inspay.payment.activity.ElectronicPolicyActivity;
import com.neusoft.si.inspay.payment.activity.PayHistoryActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SmallRulesTest extends AppTestBase {

    @Test
    public void statusLabelsAndColours() {
        String got = "";
        // The loop assumes the status codes are consecutive ints and runs one step past
        // WHOLE_CANCEL, to cover an unknown code.
        for (int s = StatusVar.WHOLE_UNPAID; s <= StatusVar.WHOLE_CANCEL + 1; s++) {
            Map<String, Object> m = StatusVar.parseStatusStr(s);
            Object c = m.get("StatusTextColor");
            // Encodes each colour as + for paid, - for unpaid and ? for anything else; the
            // expected string shows that the unknown code yields an empty label with the paid
            // colour, which gives the trailing "+".
            got += m.get("StatusStr") + (c.equals(R.color.color_order_status_paid) ? "+" : c.equals(R.color.color_order_status_unpay) ? "-" : "?");
        }
        assertEquals("待付款-已付款+已缴费+正在退款+已退款+已取消++", got);
        assertNotEquals(app().getColor(R.color.color_order_status_unpay), app().getColor(R.color.color_order_status_paid));
    }

    @Test
    public void maskedIdNo() {
        // Keeps the first three and last three characters and stars the middle; the 10-character
        // input comes back unchanged.
        assertEquals("330***********314", TestData.getMaskedIdNo(IDNO));
        assertEquals("330***********58X", TestData.getMaskedIdNo("33042419520130058X"));
        assertEquals("3304241955", TestData.getMaskedIdNo("3304241955"));
    }

    @Test
    public void idcardWatcher() {
        EditText edit = new EditText(app());
        Button ok = new Button(app());
        ImageView delete = new ImageView(app());
        edit.addTextChangedListener(new IdcardTextWatcher(edit, ok, delete));
        // The text uses the dash-grouped form with 17 digits, so the delete icon shows but OK
        // stays disabled; the 18th digit enables OK and a 19th disables it again.
        edit.setText("330424-19550312-031");
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertFalse(ok.isEnabled());
        edit.append("4");
        assertTrue(ok.isEnabled());
        edit.append("5");
        assertFalse(ok.isEnabled());
        edit.setText("");
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void waitDialogClosesOnlyForLivePage() {
        ActivityController<ElectronicPolicyActivity> page = Robolectric.buildActivity(ElectronicPolicyActivity.class).setup();
        CustomPD live = new CustomPD(page.get());
        live.show();
        live.dismiss();
        assertFalse(live.isShowing());
        CustomPD gone = new CustomPD(page.get());
        gone.show();
        // Once the activity is destroyed, dismiss leaves this dialog showing.
        page.pause().stop().destroy();
        gone.dismiss();
        assertTrue(gone.isShowing());
        // A dialog on a second activity type closes normally while its page is alive.
        CustomPD v4 = new CustomPD(Robolectric.buildActivity(PayHistoryActivity.class).setup().get());
        v4.show();
        v4.dismiss();
        assertFalse(v4.isShowing());
    }

    @Test
    public void authExistReceiverToast() {
        // idle() lets the main looper deliver the broadcast to the receiver before the toast is
        // read.
        app().sendBroadcast(new Intent(Constants.BROADCAST_RECEIVER_AUTH_EXIST).putExtra("pass", true));
        idle();
        assertEquals("接收到AuthExist广播信息->" + Constants.BROADCAST_RECEIVER_AUTH_EXIST, ShadowToast.getTextOfLatestToast());
    }
}
