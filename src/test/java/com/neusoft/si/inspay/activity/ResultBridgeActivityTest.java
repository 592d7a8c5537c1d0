/*
 * Tests that ResultBridgeActivity always finishes at once and forwards by its INTENT_PARAM extra.
 * Four params open the home screen, two of them with CLEAR_TOP, while SEARCH and a missing param
 * start nothing.
 */
package com.neusoft.si.inspay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.neusoft.si.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultBridgeActivityTest extends AppTestBase {

    static ResultBridgeActivity open(String param) {
        Intent i = new Intent(app(), ResultBridgeActivity.class);
        ResultBridgeActivity b = Robolectric.buildActivity(ResultBridgeActivity.class,
                param == null ? i : i.putExtra(ResultBridgeActivity.INTENT_PARAM, param)).setup().get();
        assertTrue(b.isFinishing());
        return b;
    }

    @Test
    public void eachParamGoesWhereTheCodeSays() throws Exception {
        String[] home = {ResultBridgeActivity.INTENT_PARAM_RESULT_BRIDGE, ResultBridgeActivity.INTENT_PARAM_INITIAL_JUMP,
                ResultBridgeActivity.INTENT_PARAM_LIVENESS_DONE_BRIDGE, ResultBridgeActivity.INTENT_PARAM_H5_lOGIN};
        for (int n = 0; n < home.length; n++) {
            screenshot(open(home[n]), "result_bridge");
            Intent i = nextStarted();
            assertEquals(MainPageActivity.class.getName(), i.getComponent().getClassName());
            // The first two params (RESULT_BRIDGE, INITIAL_JUMP) open home without CLEAR_TOP, and
            // the last two (LIVENESS_DONE_BRIDGE, H5 login) set it.
            assertEquals(n < 2 ? 0 : Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        open(ResultBridgeActivity.INTENT_PARAM_SEARCH);
        assertNull(nextStarted());
        open(null);
        assertNull(nextStarted());
        assertEquals("param missing", ShadowToast.getTextOfLatestToast());
    }
}
