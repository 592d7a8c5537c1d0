/*
 * Holds the WeChat app id that the success screen registers with the SDK.
 */
package com.neusoft.si.inspay.retiredliveness.constants;

public class ShareConstants
{
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
