/*
 * Walks the add-family screen. It covers the empty, short and bad-check-digit messages, the custom
 * keyboard, a lookup dialog that can be cancelled, and a result dialog whose confirmation stores
 * the family member on the Singleton and opens the order page. A lookup still pending when the
 * activity is destroyed must show no new dialog.
 */
package com.neusoft.si.inspay.payment.activity;

import static com.neusoft.si.inspay.payment.activity.PayFlowTest.text;
import static com.neusoft.si.inspay.payment.activity.PayFlowTest.toast;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.module.test.TestData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddFamilyActivityTest extends AppTestBase {

    @After
    public void reset() {
        // Clears TestData's static testData field and the Singleton so the name and ID stored here
        // do not leak into later tests.
        ReflectionHelpers.setStaticField(TestData.class, "testData", null);
        Singleton.resetSingleton();
    }

    @Test
    public void addFamilyOpensOrder() throws Exception {
        grantAll();
        ActivityController<AddFamilyActivity> c = Robolectric.buildActivity(AddFamilyActivity.class).setup();
        AddFamilyActivity a = c.get();
        EditText et = a.findViewById(R.id.editTextIdcard);
        View btn = a.findViewById(R.id.btnLogin);
        KeyboardView kv = a.findViewById(R.id.keyboard_view);
        btn.performClick();
        assertEquals("身份证号不能为空！", toast());
        // Touching the ID field brings up the on-screen keyboard view.
        et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, kv.getVisibility());
        type(a, "3304241955");
        assertFalse(btn.isEnabled());
        // performClick calls the listener even though the button is disabled, which is how the
        // length message is reached.
        btn.performClick();
        assertEquals("身份证号长度为18位", toast());
        // With 18 characters entered the button is enabled, but check digit 5 is wrong for this
        // number.
        type(a, "03120315");
        assertTrue(btn.isEnabled());
        btn.performClick();
        assertTrue(toast(), toast().contains("校验位"));
        type(a, "D4");
        // After this input the field ends 0314 instead of 0315, which is the valid number used
        // below.
        assertEquals("330424-19550312-0314", et.getText().toString());
        idle();
        screenshot(a, "add_family");
        // the loading icon spins forever: frames (and the looper's sync barrier) wait for the clock
        ShadowChoreographer.setPaused(true);
        btn.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The close icon on the loading dialog cancels the lookup.
        loading.findViewById(R.id.imageViewClose).performClick();
        idleFor(20);
        assertFalse(loading.isShowing());
        // Sleeps in real time past the lookup's 3.2 s wait; the latest dialog must still be the
        // cancelled loading one, so no result arrived.
        Thread.sleep(3200);
        idleFor(100);
        assertSame(loading, ShadowDialog.getLatestDialog());
        btn.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // Polls up to 200 times, about 50 ms of sleep plus 20 ms of looper time each, until a new
        // dialog replaces the loading one.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == second; i++) {
            Thread.sleep(50);
            idleFor(20);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertFalse(second.isShowing());
        result.findViewById(R.id.btnConfirm).performClick();
        assertFalse(result.isShowing());
        assertEquals("刘建国", Singleton.getInstance().getName());
        assertEquals("110101199001011234", Singleton.getInstance().getIdcard());
        PayOrderActivity o = follow(PayOrderActivity.class);
        // The name, two U+3000 ideographic spaces, then the masked ID.
        assertEquals("刘建国\u3000\u3000110***********234", text(o, R.id.tv_pay_name));
        btn.performClick();
        Dialog third = ShadowDialog.getLatestDialog();
        // Destroys the activity while the third lookup is pending; after the wait no result dialog
        // may appear.
        c.pause().stop().destroy();
        Thread.sleep(3200);
        idleFor(100);
        assertSame(third, ShadowDialog.getLatestDialog());
    }
}
