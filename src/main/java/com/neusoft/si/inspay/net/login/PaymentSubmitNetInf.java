/*
 * Retrofit POST to Urls.payInfo. It substitutes orderid and payType into the path, sends the map
 * as the body, and parses the reply as a PayInfoDTO.
 */
package com.neusoft.si.inspay.net.login;

import com.neusoft.si.inspay.bean.PayInfoDTO;
import com.neusoft.si.inspay.global.Urls;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PaymentSubmitNetInf {
    @POST(Urls.payInfo)
    Call<PayInfoDTO> submit(
            @Path(value = "orderid") String orderid,
            @Path(value = "payType") String payType,
            @Body Map<String, String> params);
}
