/*
 * Retrofit endpoint that fetches a channel's restriction JSON. userId and channelId fill the file
 * name, for example restrict_u1_c9.json, and the result arrives as an RxJava Observable.
 */
package com.easefun.polyv.cloudclass.net.api;

import com.easefun.polyv.cloudclass.model.PolyvLiveRestrictVO;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PolyvLiveJsonApi {

    /**
     * 获取用户限制信息
     */
    @GET("service/v3/restrict_{userId}_{channelId}.json")
    Observable<PolyvLiveRestrictVO> getRestrictJson(@Path("userId") String userId, @Path("channelId") String channelId);

}
