/*
 * Binds the activity's keyboard_view to the keyboard_idcard layout and turns each key into a
 * JavaScript snippet run in the WebView, so typing goes into the page rather than into a native
 * field. Callers switch visibility with showKeyboard and hideKeyboard. Only onKey does work; the
 * other listener callbacks are empty.
 */
package com.neusoft.si.inspay.global;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.webkit.WebView;

import com.neusoft.ihrss.R;

/**
 * The ID-number keyboard of KeyboardUtil for a web page: each key edits the value of the page's
 * focused input (document.activeElement) and fires its input event.
 */
public class WBKeyboardUtil implements KeyboardView.OnKeyboardActionListener {

    private KeyboardView keyboardView;
    private WebView webView;

    public WBKeyboardUtil(Activity activity, Context context, WebView webView) {
        this.webView = webView;
        // The activity's layout must contain keyboard_view, or this is null and the next call
        // throws.
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(new Keyboard(context, R.xml.keyboard_idcard));
        keyboardView.setEnabled(true);
        // Without this a key preview popup would appear above each pressed key.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public boolean isKeyboardShown() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // GONE rather than INVISIBLE, so the keyboard gives up its layout space and
        // isKeyboardShown then reads false.
        keyboardView.setVisibility(View.GONE);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Delete drops the last character, and slice(0,-1) on an empty value leaves it empty. Any
        // other code is appended as its char, e.g. code 49 adds '1'.
        String edit = primaryCode == Keyboard.KEYCODE_DELETE
                ? "e.value=e.value.slice(0,-1);" : "e.value+='" + (char) primaryCode + "';";
        // The null callback discards the script's result. The guard skips a focused element
        // without a value property. The bubbling input event lets the page's listeners see the
        // change as if it were typed.
        webView.evaluateJavascript("(function(){var e=document.activeElement;"
                + "if(e&&e.value!==undefined){" + edit
                + "e.dispatchEvent(new Event('input',{bubbles:true}));}})()", null);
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
