package com.neusoft.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.neusoft.ihrss.R;
import com.neusoft.si.h5loginUnit.singleton.H5Singleton;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.global.Singleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.BackendServer;

/** Runs each test against a fresh back-end stand-in, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The person with a registered face and a stored phone in the stand-in's data. */
    public static final String IDNO = "330424195503120314";

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider caches its roots statically, but each test gets a new files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps Allow on every permission the app asks for. */
    public static void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network answers arrive there), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity started anywhere in the app, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Asserts that the next started activity is the given one and opens it as Android would. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A live token pair for the person, as a licensed login would have stored it. */
    public AuthToken login(String idno) throws Exception {
        URL url = new URL("http://ihrss.example/passport/auth.action?grant_type=password&username="
                + idno + "&password=ZmFjZQ%3D%3D&scope=si330424");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            AuthToken token = new ObjectMapper().readValue(in, AuthToken.class);
            AuthTokenHelper.saveAuthToken(app(), token);
            Singleton.getInstance().setAuthToken(token);
            Singleton.getInstance().setIdcard(idno);
            Singleton.getInstance().setRegion("330424");
            return token;
        }
    }

    /**
     * The result a licensed LivenessActivity returns on a pass; its face images go into the maps
     * that the native and H5 screens read.
     */
    public static Intent livenessPassed() {
        Map<String, byte[]> images = new HashMap<>();
        for (String key : new String[]{"image_best", "image_action1", "image_action2", "image_action3"}) {
            images.put(key, key.getBytes());
        }
        Singleton.getInstance().getMap().putAll(images);
        H5Singleton.getInstance().setMap(images);
        return new Intent().putExtra("result", "{\"result\":\"" + app().getString(R.string.verify_success)
                + "\",\"resultcode\":" + R.string.verify_success + "}");
    }

    /** Touches the ID field (unless the keyboard shows) and types on the custom keyboard (D = delete). */
    public static void type(Activity a, String keys) {
        KeyboardView kv = a.findViewById(R.id.keyboard_view);
        if (kv.getVisibility() != View.VISIBLE) {
            a.findViewById(R.id.editTextIdcard).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        KeyboardView.OnKeyboardActionListener l = ReflectionHelpers.callInstanceMethod(kv, "getOnKeyboardActionListener");
        for (char c : keys.toCharArray()) {
            l.onKey(c == 'D' ? Keyboard.KEYCODE_DELETE : c, null);
        }
    }

    /** Every visible text in the view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into the build folder's screens/NAME.png (needs native graphics). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screens.dir"));
        dir.mkdirs();
        File out = new File(dir, name + ".png").getAbsoluteFile();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
