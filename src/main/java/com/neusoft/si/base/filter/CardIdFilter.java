package com.neusoft.si.base.filter;

import android.text.InputFilter;
import android.text.Spanned;

/** 身份证号输入过滤: keeps digits, X and '-' only */
public class CardIdFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || c == 'X' || c == '-') {
                kept.append(c);
            }
        }
        // null keeps the input as it is
        return kept.length() == end - start ? null : kept;
    }
}
