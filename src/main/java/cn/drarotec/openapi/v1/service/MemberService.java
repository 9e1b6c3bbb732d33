/*
 * Declares guild-member endpoints that add or remove a member's role, read one member or the
 * member list, list the members of one role, and remove a member. List calls take a map whose
 * entries become URL query parameters, and Retrofit rejects a null map. Both DELETE calls that
 * send a body use @HTTP with hasBody = true, since Retrofit does not accept @Body on a plain
 * @DELETE.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.member.Member;
import cn.drarotec.dto.member.MemberDeleteOpts;
import cn.drarotec.dto.role.MemberAddRoleBody;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MemberService {
    /**
     绑定身份组
     */
    @PUT("/guilds/{guild_id}/members/{user_id}/roles/{role_id}")
    Call<String> memberAddRole(
	    @Path("guild_id") String guildID,
	    @Path("role_id") String roleID,
	    @Path("user_id") String userID,
	    // 指定过期时间的消息体
	    // 可选
	    @Body MemberAddRoleBody body
    );

    /**
     删除身份组
     */
    @HTTP(method = "DELETE", path = "/guilds/{guild_id}/members/{user_id}/roles/{role_id}", hasBody = true)
    Call<String> memberDeleteRole(
	    @Path("guild_id")
	    String guildID,
	    @Path("role_id")
	    String roleID,
	    @Path("user_id") String userID,
	    // 指定过期时间的消息体
	    // 可选
	    @Body MemberAddRoleBody body
    );

    /**
     获取单个成员的详情
     */
    @GET("/guilds/{guild_id}/members/{user_id}")
    Call<Member> guildMember(
	    @Path("guild_id")
	    String guildID,
	    @Path("user_id")
	    String userID
    );

    /**
     获取成员列表
     */
    @GET("/guilds/{guild_id}/members")
    Call<Member[]> guildMembers(
	    @Path("guild_id")
	    String guildID,
	    @QueryMap Map<String, String> queryParams
    );

    /**
     获取 频道身份组下的成员列表
     */
    @GET("/guilds/{guild_id}/roles/{role_id}/members")
    Call<RoleMembersRsp> guildRoleMembers(
	    @Path("guild_id") String guildID,
	    @Path("role_id") String roleID,
	    @QueryMap Map<String, String> queryParams
    );

    /**
     删除单个成员
     */
    @HTTP(method = "DELETE", path = "/guilds/{guild_id}/members/{user_id}", hasBody = true)
    Call<Member> deleteGuildMember(
	    @Path("guild_id")
	    String guildID,
	    @Path("user_id")
	    String userID,
	    @Body MemberDeleteOpts opts
    );

    /**
     频道身份组下的成员列表返回体
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    class RoleMembersRsp {
	private Member[] data;
	private String next;
    }
}
