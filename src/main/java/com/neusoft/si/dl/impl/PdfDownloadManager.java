/*
 * Opens a downloaded file as a PDF by sending a view intent. The intent carries a content URI from
 * FileProvider and a read grant. When no app can show PDFs, a short message appears instead.
 */
package com.neusoft.si.dl.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.neusoft.ihrss.R;
import com.neusoft.si.dl.base.AbsDownloadManager;

import java.io.File;

/** PDF 下载: opens the file in a PDF viewer through the app's FileProvider. */
public class PdfDownloadManager extends AbsDownloadManager {

    public PdfDownloadManager(Context ctx, boolean isOpen) {
        super(ctx, isOpen);
    }

    @Override
    public void openFile(Context ctx, File file) {
        // The authority is the package name, so the manifest's provider must use that authority.
        // The read grant lets the viewer open the URI, and NEW_TASK allows ctx to be a
        // non-activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(ctx, ctx.getPackageName(), file), "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a viewer, startActivity throws, and a toast is shown instead of a crash.
            Toast.makeText(ctx, R.string.base_pdf_no_viewer, Toast.LENGTH_SHORT).show();
        }
    }
}
