/*
 * Downloads a document into an app-private Download folder and passes the result to a subclass's
 * openFile. downloadFile shows a spinner dialog with a cancel button. It then either opens a file
 * already on disk or enqueues the request. On a good response, writeResponseBodyToDisk streams the
 * body into the file kept in the file field, and openFile runs only when isOpen was set. The
 * dialog, the call and the file live in fields shared by the callbacks and the cancel button, so
 * one instance should run one download at a time.
 */
package com.neusoft.si.dl.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.helper.AppSystem;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.base.net.ISRestAdapter;
import com.neusoft.si.inspay.global.Urls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 抽像文件下载类
 *
 */
public abstract class AbsDownloadManager {

    /**
     * This dialog is rebuilt on each downloadFile call and dismissed by the cancel button, by
     * writeResponseBodyToDisk or by the failure paths.
     */
    private ProgressDialog dlDialog;
    private Context context;
    /**
     * writeResponseBodyToDisk sets this, and onResponse then reads it to open or delete the
     * result.
     */
    private File file;
    private boolean downloadSuccess = false;
    /**
     * Stays null until the background task creates the call, so a cancel pressed before then has
     * nothing to cancel.
     */
    private Call<ResponseBody> dlCall;

    public interface DownloadService {
        /**
         * The URL constant must contain region, type and sn placeholders matching these Path
         * names.
         */
        @GET(Urls.pdfdownload)
        Call<ResponseBody> download(@Path("region") String region, @Path("type") String type, @Path("sn") String sn);
    }

    public AbsDownloadManager(Context ctx, boolean isOpen) {
        this.context = ctx;
        this.isOpen = isOpen;
    }

    private boolean isOpen = false;

    public void downloadFile(final String fileName, final String region, final String type, final String sn) {
        // Each call replaces the field, so an earlier download's dialog can no longer be reached
        // through dlDialog.
        dlDialog = buildDlDialog();

        dlDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        dlDialog.setTitle(context.getString(R.string.msg_txt_absdownload_dialog_title));
        dlDialog.setMessage(context.getString(R.string.msg_txt_absdownload_dialog_message));

        dlDialog.setCancelable(false);
        dlDialog.setIndeterminate(false);
        // Cancel closes the dialog and cancels the request, so no file is written or opened.
        dlDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.msg_txt_absdownload_dialog_negative_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dlDialog.dismiss();
                if (dlCall != null) {
                    dlCall.cancel();
                }
            }
        });
        dlDialog.show();

        // The file name alone is the cache key. A second request with the same name but a
        // different region, type or sn returns the stored file without contacting the server.
        File checkExistFile = new File(getDownloadPath(context) + File.separator + fileName);
        if (checkExistFile.exists()) {
            if(dlDialog.isShowing()) {
                dlDialog.dismiss();
            }
            // This branch calls openFile whatever isOpen holds.
            openFile(context, checkExistFile);
        } else {
            final DownloadService downloadService = new ISRestAdapter<>(context, "app-server.example", DownloadService.class).setCookie(AuthTokenHelper.loadHttpCookie(context)).create();
            // The task only enqueues the call; Retrofit's enqueue is itself asynchronous and on
            // Android delivers its callbacks on the main thread, where the toasts and dialog calls
            // below run.
            new AsyncTask<Void, Long, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    Call<ResponseBody> call = dlCall = downloadService.download(region, type, sn);
                    call.enqueue(
                            new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful() && response.code() != 858) {
                                        // writeResponseBodyToDisk dismisses the dialog itself, so
                                        // this branch has no dismiss of its own.
                                        boolean writtenToDisk = writeResponseBodyToDisk(response.body(), fileName);

                                        if (writtenToDisk) {
                                            if (isOpen) {
                                                openFile(context, file);
                                            }
                                        } else {
                                            if (file.exists()) {
                                                // 不完全OK或NG文件删除
                                                file.delete();
                                            }
                                            Toast.makeText(context, R.string.msg_error_absdownload_dialog_download_failed, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        String msg = context.getString(R.string.msg_error_absdownload_dialog_download_failed);
                                        // A URL-encoded Error header replaces the generic failure
                                        // text; for example, "a%20b" or "a+b" decodes to "a b".
                                        String header = response.headers().get("Error");
                                        if (header != null) {
                                            try {
                                                msg = URLDecoder.decode(header, "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Code 858 overrides both the generic text and any Error
                                        // header with the refresh-token-failed tip.
                                        if (response.code() == 858) {
                                            msg = context.getString(R.string.msg_error_common_refresh_token_failed_tip);
                                        }

                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        if (dlDialog.isShowing()) {
                                            dlDialog.dismiss();
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // The dialog is dismissed even if the toast text, taken from
                                    // the throwable's message, is null. A cancel by the user is
                                    // not told.
                                    if (!call.isCanceled()) {
                                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    if (dlDialog.isShowing()) {
                                        dlDialog.dismiss();
                                    }
                                }
                            }
                    );
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Called from downloadFile for a file already on disk, or from onResponse after a successful
     * write when isOpen is true.
     */
    public abstract void openFile(Context ctx, File file);

    private File getDownloadPath(Context c) {
        // The folder is created on first use, so the FileOutputStream opened later has a parent
        // directory.
        File f = new File(AppSystem.getAppPath(c), "Download");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    private ProgressDialog buildDlDialog() {
        return new ProgressDialog(context);
    }

    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        boolean ret = false;

        try {
            // The path is built from the same folder and name as the check in downloadFile. A file
            // that appeared in the meantime is kept, not overwritten.
            file = new File(getDownloadPath(context) + File.separator + fileName);

            if (file.exists()) {
                ret = true;
                // OK文件存在，不再次下载
                if (dlDialog.isShowing()) {
                    dlDialog.dismiss();
                }
            } else {
                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    inputStream = body.byteStream();
                    // Copies at most 4096 bytes per read so the whole body is never held in
                    // memory. For example, a 10000-byte body could arrive as 4096, 4096 and 1808
                    // bytes, followed by -1.
                    byte[] fileReader = new byte[4096];

                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;

                    outputStream = new FileOutputStream(file);

                    while (true) {
                        int read = inputStream.read(fileReader);

                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, read);

                        fileSizeDownloaded += read;
                    }

                    // The flush happens before ret becomes true, so a write error raised here
                    // still counts as a failure.
                    outputStream.flush();

                    ret = true;
                } catch (IOException e) {
                    // A partial file may remain here; onResponse deletes it when ret is false.
                    ret = false;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                    // Running the dismiss in finally closes the dialog whether the copy succeeded
                    // or failed.
                    if (dlDialog.isShowing()) {
                        dlDialog.dismiss();
                    }
                }
            }
        } catch (IOException e) {
            // Reached when a close in the finally block throws, which turns a completed copy into
            // a reported failure.
            ret = false;
        }
        return ret;
    }
}
