/*
 * Page setup contract split into view, data and event steps.
 */
package com.neusoft.si.base.ui.behavior;

/** 页面初始化三步 */
public interface IInitPage {

    void initView();

    void initData();

    void initEvent();
}
