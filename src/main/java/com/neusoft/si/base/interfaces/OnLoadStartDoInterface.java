package com.neusoft.si.base.interfaces;

/**
 * ======================================================================================================
 * 类名：OnLoadStartDoInterface
 * ======================================================================================================
 */
public interface OnLoadStartDoInterface {

    /**
     * 加载开始
     */
	public void invoke();
	
}
