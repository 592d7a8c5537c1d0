package com.neusoft.si.inspay.retiredliveness.net;

import com.neusoft.si.inspay.global.Urls;
import com.neusoft.si.inspay.retiredliveness.data.OrgDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface OrgSelectInterface {
    /**
     * 获取机构信息: the organisations of queryregion, asked by a user of region.
     */
    @GET(Urls.orgInfo)
    Call<List<OrgDTO>> getOrgInfo(@Path("region") String region, @Path("queryregion") String queryregion);
}
