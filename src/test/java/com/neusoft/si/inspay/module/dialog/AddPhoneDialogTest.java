/*
 * Checks that the add-phone dialog stays open with an error toast when the number begins 12, and
 * closes once a number beginning 13 is confirmed.
 */
package com.neusoft.si.inspay.module.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddPhoneDialogTest extends AppTestBase {

    @Test
    public void closesOnlyOnMobileNumber() {
        AddPhoneDialog d = new AddPhoneDialog(Robolectric.buildActivity(Activity.class).setup().get());
        d.show();
        EditText phone = d.findViewById(R.id.editTextPhone);
        View ok = d.findViewById(R.id.textViewDialogButton);
        // This has the same length as the accepted number and differs only in its second digit, so
        // the rejection comes from the prefix.
        phone.setText("12857312345");
        ok.performClick();
        assertTrue(d.isShowing());
        assertEquals("对不起, 您输入的手机号码有错误, 请重试!", ShadowToast.getTextOfLatestToast());
        phone.setText("13857312345");
        ok.performClick();
        assertFalse(d.isShowing());
    }
}
