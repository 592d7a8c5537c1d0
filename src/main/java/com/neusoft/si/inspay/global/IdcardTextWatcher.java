/*
 * Text watcher for an id-card input. After each edit it shows the delete icon when the field is
 * non-empty and hides it when empty, and enables the confirm button only when the text is exactly
 * idcardLength characters long.
 */
package com.neusoft.si.inspay.global;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class IdcardTextWatcher implements TextWatcher {


    private final String split = "-";

    private EditText editText;
    private Button confirmButton;

    int beforeLen = 0;
    int afterLen = 0;
    private final int idcardLength = 20;

    private ImageView iv_delete;

    public IdcardTextWatcher(EditText editText, Button confirmButton, ImageView iv_delete) {
        this.editText = editText;
        this.confirmButton = confirmButton;
        this.iv_delete = iv_delete;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeLen = s.length();
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        String txt = editText.getText().toString();
        if (txt != null && txt.length() > 0) {
            // iv_delete may be null, and then only the button is updated.
            if (iv_delete != null) {
                iv_delete.setVisibility(View.VISIBLE);
            }
        } else {
            if (iv_delete != null) {
                iv_delete.setVisibility(View.GONE);
            }
        }
        // For example, 19 or 21 characters disable the button and 20 enable it; the check counts
        // every character, of any kind.
        if (txt != null && txt.length() == idcardLength) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }

    }

}
