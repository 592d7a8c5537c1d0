package com.neusoft.si.inspay.global;

/**
 * 接口地址
 */
public class Urls {

    // 鉴权接口
    public static final String login = "/passport/auth.action";
    // 身份信息识别接口
    public static final String exist = "/passport/exist/{region}/{idno}.action";// 身份信息接口地址
    // 刷新token接口
    public static final String tokenrefresh = "/passport/refresh.action";
    // 鉴权接口
    public static final String auth = "/passport/auth.action";
    // App更新接口
    public static final String update = "/passport/app/{aiid}/update.action";
    // App版本更新接口
    public static final String checkupdate = "/passport/app/udp/chk/{pkgid}.action";

    // 缴费所需信息接口
    public static final String info = "/payserver/info/{region}";
    // PDF下载接口
    public static final String pdfdownload = "/payserver/pdf/qry/{region}/{type}/{sn}";
    // 获取佐证信息接口
    public static final String pensqfyInfo = "/payserver/pensqfy/check/{region}";
    // 获取信息核对认证信息接口
    public static final String perauthAuthInfo = "/payserver/pensqfy/auth/{region}";
    // 获取信息核对人员信息接口
    public static final String perauthPerauthInfo = "/payserver/pensqfy/perauth/{region}";

    //缴费试算接口
    public static final String orderCalc = "/payserver/order/calc/{region}";
    // 下单接口
    public static final String orderInfo = "/payserver/order/info/{region}";
    // 获取机构信息接口
    public static final String orgInfo = "/payserver/pensqfy/orginfo/{region}/{queryregion}";
    //获取支付信息接口
    public static final String payInfo = "/payserver/pay/submit/{orderid}/{payType}";

}
