/*
 * Drives PdfDownloadManager as the success screen does, for region 330424 and type code 01,
 * against the test server. The first test covers a full download saved under the app's Download
 * folder, opening it with a view intent, and reopening a file that already exists. The second
 * covers three failures reported by toast: a person without this year's authentication, a token
 * refresh that the server refuses, and a truncated body, which must leave no file and start
 * nothing.
 */
package com.neusoft.si.dl.base;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.dl.impl.PdfDownloadManager;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.base.net.ISCallbackTest;
import com.neusoft.si.inspay.base.net.ISRestAdapterTest;
import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.retiredliveness.data.PerauthAuthRequestEntity;
import com.neusoft.si.inspay.retiredliveness.net.LivenessRegisterInfoInterface;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AbsDownloadManagerTest extends AppTestBase {

    static File file(String name) {
        return new File(app().getFilesDir(), "Download/" + name);
    }

    /** As the success screen asks for it; waits until the dialog closes. */
    static void download(String name, String sn, boolean open) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new PdfDownloadManager(a, open).downloadFile(name, "330424", "01", sn);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadsWholeAndOpensStoredFileWithoutRequest() throws Exception {
        login(IDNO);
        // The expected name joins region, type code and sn: 33042401, then the sn, then .pdf.
        String sn = server.sn(IDNO), name = "33042401" + sn + ".pdf";
        PerauthAuthRequestEntity e = new PerauthAuthRequestEntity();
        e.setSn(sn);
        e.setFaceImg0(new byte[]{1});
        // Registers a face authentication for the sn so a certificate can be issued; the refusal
        // test skips this step and gets the refusal toast.
        ISCallbackTest.inf(LivenessRegisterInfoInterface.class).registerPerauthAuth("330424", e).execute();
        download("x.pdf", sn, false);
        // With open false, the file is saved but no viewer is started.
        assertTrue(file("x.pdf").length() > 0 && nextStarted() == null);
        download(name, sn, true);
        String pdf = new String(Files.readAllBytes(file(name).toPath()), "US-ASCII");
        assertTrue(pdf.startsWith("%PDF-") && pdf.endsWith("%%EOF\n") && pdf.contains(sn));
        Intent view = nextStarted();
        String opened = view.getAction() + " " + view.getType() + " " + view.getData();
        assertEquals(Intent.ACTION_VIEW + " application/pdf content://com.neusoft.ihrss/download/" + name, opened);
        // There is no wait here because the file already exists, so the view intent for the same
        // content URI must be started at once.
        new PdfDownloadManager(Robolectric.buildActivity(Activity.class).setup().get(), false)
                .downloadFile(name, "330424", "01", sn);
        assertEquals(view.getData(), nextStarted().getData());
    }

    @Test
    public void refusalsAndBrokenDownloadLeaveNoFile() throws Exception {
        AuthToken t = login(IDNO);
        String sn = server.sn(IDNO);
        download("a.pdf", sn, true);
        assertEquals("本年度尚未完成认证，无法出具证明", ShadowToast.getTextOfLatestToast());

        // Expiring the access token and revoking the refresh token force a refresh that fails.
        server.expire(t.getToken());
        t.setRefreshToken("revoked");
        AuthTokenHelper.saveAuthToken(app(), t);
        download("a.pdf", sn, true);
        assertEquals(app().getString(R.string.msg_error_common_refresh_token_failed_tip), ShadowToast.getTextOfLatestToast());

        login(IDNO);
        try (ServerSocket ss = ISRestAdapterTest.silentProxy()) {
            new Thread(() -> {
                // Answers one request with a Content-Length far larger than the bytes sent, then
                // closes, so the client sees the stream end early.
                try (Socket s = ss.accept()) {
                    s.getInputStream().read(new byte[65536]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 9999\r\n\r\n%PDF-1.4 cut".getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            download("a.pdf", sn, true);
        }
        assertEquals("unexpected end of stream", ShadowToast.getTextOfLatestToast());
        // The partly written file must be removed.
        assertFalse(file("a.pdf").exists());
        assertNull(nextStarted());
    }
}
