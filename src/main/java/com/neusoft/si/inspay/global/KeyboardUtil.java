package com.neusoft.si.inspay.global;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.neusoft.ihrss.R;
import com.neusoft.si.inspay.util.CommonUtils;

/**
 * The custom ID-number keyboard (digits, X and delete) shown in the screen's KeyboardView
 * keyboard_view. Keys edit the field at its cursor and keep the number dashed as 6-8-4 digits, so a
 * complete number is 20 characters.
 */
public class KeyboardUtil implements KeyboardView.OnKeyboardActionListener {

    private static final int ID_LENGTH = 18;

    private KeyboardView keyboardView;
    private EditText ed;

    public KeyboardUtil(Activity activity, Context context, EditText editText) {
        this.ed = editText;
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(new Keyboard(context, R.xml.keyboard_idcard));
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    /**
     * The KeyboardView's visibility: 0 (View.VISIBLE) while shown.
     */
    public int getKeyboardStatus() {
        return keyboardView.getVisibility();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        String text = ed.getText().toString();
        String digits = text.replace("-", "");
        // cursor position counted in digits, so the dashes can be rebuilt around it
        int pos = text.substring(0, Math.max(ed.getSelectionStart(), 0)).replace("-", "").length();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (pos == 0) {
                return;
            }
            digits = digits.substring(0, pos - 1) + digits.substring(pos);
            pos--;
        } else if (digits.length() < ID_LENGTH) {
            digits = digits.substring(0, pos) + (char) primaryCode + digits.substring(pos);
            pos++;
        } else {
            return;
        }
        ed.setText(CommonUtils.genRegexCardId(digits));
        ed.setSelection(Math.min(CommonUtils.genRegexCardId(digits.substring(0, pos)).length(), ed.getText().length()));
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
