/*
 * Action run after H5 login; onCancel does nothing unless overridden.
 */
package com.neusoft.si.h5loginUnit.manager;

public abstract class H5LoginAgent {

    /**
     *  执行动作
     * */
    public abstract void execute();

    /**
     * 用户手动取消登录
     *
     * */
    public void onCancel() {

    }
}
