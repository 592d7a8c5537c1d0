package com.neusoft.si;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.si.inspay.activity.InitActivity;
import com.neusoft.si.inspay.activity.MainPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as its host here, Robolectric, runs it. Launches InitActivity with the
 * permissions granted, runs the main looper through the splash delays, opens each started activity
 * as Android would and stops on the home page, which it prints and draws. Not a test: the normal
 * test run skips it (README names the command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        grantAll();
        Activity current = Robolectric.buildActivity(InitActivity.class).setup().get();
        System.out.println("activity: " + current.getClass().getName());
        long deadline = System.currentTimeMillis() + 20_000;
        while (!(current instanceof MainPageActivity) && System.currentTimeMillis() < deadline) {
            idleFor(100);
            Intent next = nextStarted();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
                System.out.println("activity: " + cls.getName());
            }
        }
        idleFor(1000);
        System.out.println("final screen: " + current.getClass().getName());
        System.out.println("texts: " + texts(current.getWindow().getDecorView()));
        System.out.println("screenshot: " + screenshot(current, "start"));
    }
}
