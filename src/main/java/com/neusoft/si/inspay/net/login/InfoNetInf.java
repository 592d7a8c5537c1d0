/*
 * Retrofit GET that fills the region path segment of Urls.info and parses the reply as UserInfo.
 */
package com.neusoft.si.inspay.net.login;

import com.neusoft.si.inspay.bean.UserInfo;
import com.neusoft.si.inspay.global.Urls;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface InfoNetInf {
    @GET(Urls.info)
    Call<UserInfo> info(@Path("region") String region);
}
