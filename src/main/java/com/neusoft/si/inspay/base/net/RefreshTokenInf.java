/*
 * Retrofit definition of the token refresh call: a GET to Urls.tokenrefresh with the grant type,
 * scope and refresh token as query parameters, answered with an AuthToken.
 */
package com.neusoft.si.inspay.base.net;

import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.global.Urls;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 接口定义
 *
 */
public interface RefreshTokenInf {

    @GET(Urls.tokenrefresh)
    Call<AuthToken> refresh(@Query("grant_type") String pGranType, @Query("scope")
    String pScope, @Query("refresh_token") String pRefreshToken);
}
