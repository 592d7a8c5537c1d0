/*
 * Drives the signature capture helper from start to finish. It sets the signer's name and ID on
 * the Singleton, opens the signature dialog, draws a stroke on the pad and confirms. It then
 * checks the index passed to the callback and the JSON that getData returns, and finally that
 * finalizeAPI clears that data.
 */
package com.neusoft.si.inspay.global;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.si.AppTestBase;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CATest extends AppTestBase {

    /**
     * Returns the first view under root whose text or content description matches, depending on
     * flag; if none matches, out.get(0) throws IndexOutOfBoundsException.
     */
    static View find(View root, String text, int flag) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, flag);
        return out.get(0);
    }

    @Test
    public void drawnSignatureGivesData() throws Exception {
        Singleton.getInstance().setName("王建华");
        Singleton.getInstance().setIdcard(IDNO);
        ArrayList<Integer> signed = new ArrayList<>();
        // The callback records the index it receives each time a signature is completed.
        CA ca = new CA(Robolectric.buildActivity(Activity.class).setup().get(), "ch", (i, bmp) -> signed.add(i));
        // The keyword passed here reappears as the keyword field of the signature object checked
        // below.
        ca.initApi("参保人签字：", 10);
        ca.popSignatureDialog();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // There is no data before anything is drawn and confirmed.
        assertNull(ca.getData());

        View root = d.getWindow().getDecorView();
        View pad = find(root, "signature pad", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The action constants are DOWN=0, MOVE=2 and UP=1, so the stroke touches x = 20, then
            // 80, then 50, all at y = 40.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20 + action * 30, 40, 0));
        }
        find(root, "确定", View.FIND_VIEWS_WITH_TEXT).performClick();
        idle();
        assertFalse(d.isShowing());
        // The callback must have run exactly once, with index 22.
        assertEquals("[22]", signed.toString());

        JSONObject data = new JSONObject(ca.getData());
        // The template is Base64 (flag 0, the default) of UTF-8 text whose cname element is 张三,
        // not the signer name set above.
        assertTrue(new String(Base64.decode(data.getString("template"), 0), "UTF-8").contains("<cname>张三</cname>"));
        JSONObject obj = data.getJSONArray("signatureObjs").getJSONObject(0);
        assertEquals("王建华", obj.getString("signerName"));
        assertEquals(IDNO, obj.getString("signerIdNo"));
        assertEquals("参保人签字：", obj.getString("keyword"));
        assertTrue(obj.getString("signature").length() > 0);
        ca.finalizeAPI();
        // After finalizeAPI, getData is null again.
        assertNull(ca.getData());
    }
}
