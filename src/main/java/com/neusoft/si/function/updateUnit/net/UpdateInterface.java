/*
 * Retrofit declaration of the version-check request, answered as an UpdateInfo.
 */
package com.neusoft.si.function.updateUnit.net;

import com.neusoft.si.function.update.data.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** 版本检查接口 (Urls.checkupdate) */
public interface UpdateInterface {

    /**
     * pkgid fills the path; platform and versionCode go in the query string.
     */
    @GET("/passport/app/udp/chk/{pkgid}.action")
    Call<UpdateInfo> checkUpdate(@Path("pkgid") String pkgid, @Query("platform") String platform,
                                 @Query("versionCode") int versionCode);
}
