/*
 * Retrofit calls for a region's order: a GET that reads the order and a POST with no body for the
 * calculation. Both parse the reply as OrderInfo, and neither runs until the Call is executed or
 * enqueued.
 */
package com.neusoft.si.inspay.net.order;

import com.neusoft.si.inspay.bean.OrderInfo;
import com.neusoft.si.inspay.global.Urls;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OrderInterface {

    /**
     * 查询订单信息
     */
    @GET(Urls.orderInfo)
    Call<OrderInfo> getOrderInfo(@Path("region") String region);

    /**
     * 计算订单
     */
    @POST(Urls.orderCalc)
    Call<OrderInfo> getOrderCalc(@Path("region") String region);
}
