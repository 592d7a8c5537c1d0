package com.neusoft.si.inspay.net.login;

import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.global.Urls;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthLoginNetInf {
    /**
     * Same endpoint, two ways: GET sends the fields as query parameters, while loginPost sends the
     * map as the request body through the configured converter.
     */
    @GET(Urls.login)
    Call<AuthToken> login(
            @Query("grant_type") String grantType,
            @Query("username") String username,
            @Query("password") String password,
            @Query("scope") String scope);

    @POST(Urls.login)
    Call<AuthToken> loginPost(
            @Body Map<String, String> params);
}
