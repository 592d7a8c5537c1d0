/*
 * Retrofit description of the two authentication calls. Both substitute region into a {region}
 * placeholder in their Urls path and decode the reply as PensqfyInfoDTO.
 */
package com.neusoft.si.inspay.retiredliveness.net;

import com.neusoft.si.inspay.global.Urls;
import com.neusoft.si.inspay.retiredliveness.data.PensqfyInfoDTO;
import com.neusoft.si.inspay.retiredliveness.data.PerauthAuthRequestEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Instances come from Retrofit's create. Each returned Call runs once, through execute or enqueue.
 */
public interface LivenessRegisterInfoInterface {
    /**
     * 获取信息核对人员信息
     */
    @GET(Urls.perauthPerauthInfo)
    Call<PensqfyInfoDTO> getPerauthPerauthInfo(@Path("region") String region);

    /**
     * 提交认证
     */
    @POST(Urls.perauthAuthInfo)
    Call<PensqfyInfoDTO> registerPerauthAuth(@Path("region") String region, @Body PerauthAuthRequestEntity entity);
}
