/*
 * InputFilter capping text length at max characters, via LengthFilter.
 */
package com.neusoft.si.base.filter;

import android.text.InputFilter;

/** 最大长度过滤 */
public class SizeFilter extends InputFilter.LengthFilter {

    public SizeFilter(int max) {
        super(max);
    }
}
