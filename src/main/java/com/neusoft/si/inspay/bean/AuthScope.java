package com.neusoft.si.inspay.bean;

/**
 * 授权域
 *
 */
public class AuthScope {

}
