/*
 * Runs the splash screen against the test server. With every permission granted it goes through
 * the bridge to the home page, finishes, and offers the server's update, whose download is handed
 * to the installer as a content URI. A denied permission ends in an exit broadcast, and the update
 * check reports no newer version, a failed request and no network by toast.
 */
package com.neusoft.si.inspay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.neusoft.si.AppTestBase;
import com.neusoft.si.base.update.DemoUpdateImpl;
import com.neusoft.si.function.updateUnit.UpdateUtil;
import com.neusoft.si.inspay.base.net.ISRestAdapterTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InitActivityTest extends AppTestBase {
    @Test
    public void startOpensHomeAndInstallsUpdate() throws Exception {
        grantAll();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // the pauses run off the main thread: the screen is up before the start-up message
        Handler handler = ReflectionHelpers.getField(init, "handler");
        // Message 200 is what moves on from the splash, and it must not be queued yet right after
        // setup.
        assertFalse(handler.hasMessages(200));
        screenshot(init, "init");
        waitFor(() -> handler.hasMessages(200));
        // Runs the queued message, which starts the bridge rather than finishing the splash.
        idleFor(500);
        assertFalse(init.isFinishing());
        Intent bridge = nextStarted();
        assertEquals("INTENT_PARAM_INITIAL_JUMP", bridge.getStringExtra("INTENT_PARAM"));
        Robolectric.buildActivity(ResultBridgeActivity.class, bridge).setup();
        follow(MainPageActivity.class);
        // The splash closes only after the home page is up.
        waitFor(init::isFinishing);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The update dialog names the version on offer, and its positive button starts the
        // download.
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("正在下载新版本…", ShadowToast.getTextOfLatestToast());
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The APK lands in the update directory of the files folder and is exposed through the
        // app's FileProvider authority.
        assertEquals("content://com.neusoft.ihrss/update/com.neusoft.ihrss-2.apk", install[0].getDataString());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Exactly these two flags: a new task, and read access to the URI for the installer.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install[0].getFlags());
        File apk = new File(app().getFilesDir(), "update/com.neusoft.ihrss-2.apk");
        // The saved APK must match the served file byte for byte.
        assertArrayEquals(getClass().getResourceAsStream("/stubs/server/app.apk").readAllBytes(),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void refusedPermissionBroadcastsExit() {
        grantAll();
        // Only CAMERA is missing, so it is the one permission requested.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        init.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Two seconds of looper time let the screen finish and send the exit broadcast.
        idleFor(2000);
        assertTrue(init.isFinishing());
        // The permission request itself shows up as a started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertEquals("com.neusoft.si.action.EXIT", shadowOf(app()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void noNewerVersionOrFailedCheckIsTold() {
        grantAll();
        // With versionCode 2 installed, the same server answer counts as no newer version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        Handler handler = ReflectionHelpers.getField(Robolectric.buildActivity(InitActivity.class).setup().get(), "handler");
        waitFor(() -> handler.hasMessages(200));
        idleFor(500);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        // With the server gone, the check fails by toast and shows no dialog.
        UpdateUtil.getInstance().checkUpdate(app(), true, "ihrss.example", new DemoUpdateImpl(), null);
        waitFor(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // the start asks from a worker thread
        ISRestAdapterTest.noNetwork();
        new Thread(() -> UpdateUtil.getInstance().checkUpdate(app(), true, "ihrss.example", new DemoUpdateImpl(), null)).start();
        waitFor(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
    }
}
