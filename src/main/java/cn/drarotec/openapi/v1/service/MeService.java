/*
 * Declares endpoints for the calling account: me takes no input, and meGuilds adds each entry of
 * its map as a URL query parameter.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.guild.Guild;
import cn.drarotec.dto.member.User;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MeService {
    /**
     获取当前用户信息
     */
    @GET("/users/@me")
    Call<User> me();

    /**
     获取当前用户加入的频道
     */
    @GET("/users/@me/guilds")
    Call<Guild[]> meGuilds(
	    @QueryMap
	    Map<String, String> queryParams
    );
}
