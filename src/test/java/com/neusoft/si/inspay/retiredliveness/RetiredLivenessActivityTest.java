/*
 * Robolectric tests of the retiree liveness screen. The first test starts on the main page and
 * follows the to-do popup into the liveness screen. It starts the face check, returns the liveness
 * activity's own cancelled result and then a passed result, and expects the authentication form to
 * open. The second test returns failed results and expects only a toast, with no navigation. shot
 * saves a PNG of a popup window into the folder named by the screens.dir system property.
 */
package com.neusoft.si.inspay.retiredliveness;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.megvii.liveness.LivenessActivity;
import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.inspay.activity.MainPageActivity;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessActivity;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessAuthActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which the PNG screenshots
 * depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetiredLivenessActivityTest extends AppTestBase {

    /** Draws a view's own window (popups and dialogs, which the activity shot leaves out). */
    static void shot(View w, String name) throws Exception {
        idle();
        // The root view is the top of the popup's own window rather than the activity's decor
        // view, so the whole popup is captured.
        View v = w.getRootView();
        // createBitmap throws if the width or height is 0, so the window must already be laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // If screens.dir is unset, getProperty gives null and the File constructor throws
        // NullPointerException.
        File d = new File(System.getProperty("screens.dir"));
        d.mkdirs();
        try (FileOutputStream os = new FileOutputStream(new File(d, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    @Test
    public void todoPopupOpensStartAndPassedLivenessOpensForm() throws Exception {
        login(IDNO);
        Singleton.getInstance().setName("王建华");
        Robolectric.buildActivity(MainPageActivity.class).setup().get();
        idleFor(2000);
        PopupWindow todo = shadowOf(app()).getLatestPopupWindow();
        assertTrue(todo.isShowing());
        shot(todo.getContentView(), "popup_todo");
        todo.getContentView().findViewById(R.id.btn_go).performClick();
        assertFalse(todo.isShowing());
        RetiredLivenessActivity a = follow(RetiredLivenessActivity.class);
        // The ID number is expected to appear grouped 6-8-4 with hyphens.
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(List.of("王建华", "330424-19550312-0314")));
        // Opening this screen is expected to raise the face-network-authentication failure toast,
        // and the test waits for it.
        waitFor(() -> app().getString(R.string.msg_error_login_face_net_autn_failed)
                .equals(ShadowToast.getTextOfLatestToast()));
        screenshot(a, "retired_liveness");
        a.findViewById(R.id.btn_liveness_start).performClick();
        Intent i = nextStarted();
        // In the test classpath this activity sets RESULT_CANCELED and finishes in onCreate, so
        // isFinishing is already true.
        Activity live = Robolectric.buildActivity(LivenessActivity.class, i).setup().get();
        assertTrue(live.isFinishing());
        // Robolectric does not deliver results between activities itself, so the cancelled result
        // is handed back by hand; it must start nothing and keep the screen open.
        shadowOf(a).receiveResult(i, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, livenessPassed());
        follow(RetiredLivenessAuthActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedLivenessShowsItsMessageAndStays() throws Exception {
        login(IDNO);
        RetiredLivenessActivity a = Robolectric.buildActivity(RetiredLivenessActivity.class).setup().get();
        a.findViewById(R.id.btn_liveness_start).performClick();
        Intent i = nextStarted();
        // The resultcode in the JSON is a string resource id, and the toast is expected to show
        // that resource's text.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("result",
                "{\"result\":\"x\",\"resultcode\":" + R.string.liveness_detection_failed_timeout + "}"));
        assertEquals(app().getString(R.string.liveness_detection_failed_timeout), ShadowToast.getTextOfLatestToast());
        // An intent with no "result" extra falls back to the generic verify_error message.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent());
        assertEquals(app().getString(R.string.verify_error), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
    }
}
