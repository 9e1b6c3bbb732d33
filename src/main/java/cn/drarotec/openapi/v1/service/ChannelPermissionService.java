/*
 * Declares channel-permission endpoints keyed by a channel plus either a user or a role. Going by
 * the HTTP annotations, postAudio reads a user's ChannelPermissions and putMic reads a role's
 * ChannelRolesPermissions. deleteMic and putChannelRolesPermissions PUT an
 * UpdateChannelPermissions body for a user or a role respectively.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.channel.ChannelPermissions;
import cn.drarotec.dto.channel.ChannelRolesPermissions;
import cn.drarotec.dto.channel.UpdateChannelPermissions;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The read and write calls for the same user or role share one path, so only the HTTP method
 * decides whether a call reads or changes permissions.
 */
public interface ChannelPermissionService {
    /**
     获取某用户的子频道权限
     */
    @GET("/channels/{channel_id}/members/{user_id}/permissions")
    Call<ChannelPermissions> postAudio(
	@Path("channel_id")
	String channelID,
	@Path("user_id")
	String userID
	);
    /**
     获取指定身份组的子频道权限
     */
    @GET("/channels/{channel_id}/roles/{role_id}/permissions")
    Call<ChannelRolesPermissions> putMic(
	@Path("channel_id")
	String channelID,
	@Path("role_id")
	String roleID
	);
    /**
     修改子频道指定用户权限
     */
    @PUT("/channels/{channel_id}/members/{user_id}/permissions")
    Call<String> deleteMic(
	@Path("channel_id")
	String channelID,
	@Path("user_id")
	String userID,
	@Body
	UpdateChannelPermissions body
	);
    /**
     修改子频道指定⾝份组权限
     */
    @PUT("/channels/{channel_id}/roles/{role_id}/permissions")
    Call<String> putChannelRolesPermissions(
	@Path("channel_id")
	String channelID,
	@Path("role_id")
	String roleID,
	@Body
	UpdateChannelPermissions body
	);
}
