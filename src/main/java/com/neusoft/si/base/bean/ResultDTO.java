package com.neusoft.si.base.bean;

/** 通用结果: res is "OK" on success */
public class ResultDTO {

    private String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
