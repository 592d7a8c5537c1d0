package com.neusoft.si.base.ui.activity.v4;

import android.support.v4.app.Fragment;

import com.neusoft.si.base.ui.behavior.IInitPage;

/** Fragment 基类 */
public abstract class SiFragment extends Fragment implements IInitPage {

    /** Hands data to the page; the default ignores it. */
    public <T> void setData(T obj) {
    }
}
