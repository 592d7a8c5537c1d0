package com.neusoft.si.inspay.retiredliveness.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MMAlert {

    /**
     * Shows a dialog with the title, the given content view and an ok and a cancel button; a null
     * listener only closes the dialog.
     */
    public static AlertDialog showAlert(Context context, String title, View view, String ok, String cancel,
                                        DialogInterface.OnClickListener lOk, DialogInterface.OnClickListener lCancel) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(ok, lOk)
                .setNegativeButton(cancel, lCancel)
                .create();
        dialog.show();
        return dialog;
    }
}
