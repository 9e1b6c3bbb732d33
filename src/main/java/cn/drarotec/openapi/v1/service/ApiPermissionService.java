/*
 * Declares two guild API-permission endpoints: createChannelAnnounces issues the GET that returns
 * APIPermissions, and deleteChannelAnnounces POSTs an APIPermissionDemandToCreate body and returns
 * an APIPermissionDemand.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.permission.APIPermissionDemand;
import cn.drarotec.dto.permission.APIPermissionDemandToCreate;
import cn.drarotec.dto.permission.APIPermissions;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Both calls take the guild id as their only path value.
 */
public interface ApiPermissionService {
    /**
     获取频道可使用的接⼜权限列表
     */
    @GET("/guilds/{guild_id}/api_permission")
    Call<APIPermissions> createChannelAnnounces(
	@Path("guild_id")
	String guildID
	);

    /**
     创建频道接⼜权限授权链接
     */
    @POST("/guilds/{guild_id}/api_permission/demand")
    Call<APIPermissionDemand> deleteChannelAnnounces(
	@Path("guild_id")
	String guildID,
	@Body
	APIPermissionDemandToCreate body
	);
}
