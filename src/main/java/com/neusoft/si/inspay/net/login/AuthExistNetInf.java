/*
 * Retrofit GET on Urls.exist that fills the region and idno path segments, adds scope as a query
 * parameter, and parses a ResultDTO.
 */
package com.neusoft.si.inspay.net.login;

import com.neusoft.si.base.bean.ResultDTO;
import com.neusoft.si.inspay.global.Urls;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AuthExistNetInf {
    @GET(Urls.exist)
    Call<ResultDTO> exist(@Path("region") String region, @Path("idno") String idno, @Query("scope") String scope);
}
