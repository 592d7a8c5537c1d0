package com.neusoft.si.base.interfaces;

/**
 * ======================================================================================================
 * 类名：OnLoadFinishDoInterface
 * ======================================================================================================
 */
public interface OnLoadFinishDoInterface {

    /**
     * 加载结束
     */
	public void invoke();
	
}
