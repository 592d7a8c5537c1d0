/*
 * Checks LoginManager.run in both login states: when logged out it only starts LoginActivity, and
 * backing out cancels the agent; when logged in it executes the agent at once and finishes a
 * LoginActivity that is still open.
 */
package com.neusoft.si.inspay.LoginUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.si.AppTestBase;
import com.neusoft.si.inspay.activity.LoginActivity;
import com.neusoft.si.inspay.global.Singleton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginManagerTest extends AppTestBase {

    @Test
    public void runOpensLoginOrClosesItAndExecutes() {
        final StringBuilder calls = new StringBuilder();
        LoginAgent agent = new LoginAgent() {
            @Override
            public void execute() {
                calls.append("execute;");
            }

            @Override
            public void onCancel() {
                calls.append("cancel;");
            }
        };
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Singleton.resetSingleton();
        LoginManager.run(host, agent);
        assertEquals("", calls.toString());
        Intent i = nextStarted();
        // The login screen is started with CLEAR_TOP set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        // After two back presses, the agent has been cancelled exactly once.
        login.onBackPressed();
        assertEquals("cancel;", calls.toString());
        idle();
        // A fresh login screen is left open for the next run to close.
        login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();

        // Marking the singleton logged in is what switches run to the execute branch.
        Singleton.getInstance().setLogin(true);
        LoginManager.run(host, agent);
        assertEquals("cancel;execute;", calls.toString());
        assertTrue(login.isFinishing());
        assertNull(nextStarted());
    }
}
