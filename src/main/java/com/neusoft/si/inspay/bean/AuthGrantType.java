package com.neusoft.si.inspay.bean;

/**
 * 鉴权类型
 */
public class AuthGrantType {

}
