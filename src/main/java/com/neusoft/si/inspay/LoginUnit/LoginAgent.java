/*
 * Action run after login, with an optional cancel hook that does nothing by default.
 */
package com.neusoft.si.inspay.LoginUnit;

public abstract class LoginAgent{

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
