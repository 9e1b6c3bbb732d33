/*
 * Declares the Retrofit HTTP calls that list, create, update and delete a guild's roles. Each
 * method returns an unexecuted Call that the caller runs with execute or enqueue. Because each
 * path begins with a slash, it resolves from the root of the Retrofit base URL's host.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.pin.PinsMessage;
import cn.drarotec.dto.role.GuildRoles;
import cn.drarotec.dto.role.UpdateResult;
import cn.drarotec.dto.role.UpdateRole;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RoleService {
    /**获取频道身份组列表
     * @param guildId
     * 频道ID
     * */
    @GET("/guilds/{guild_id}/roles")
    Call<GuildRoles> roles(@Path("guild_id") String guildId);
    /**创建频道身份组
     * @param guildId
     * 要创建的频道ID
     * @param updateRole
     * 创建时提交的身份组信息
     * */
    @POST("/guilds/{guild_id}/roles")
    Call<UpdateResult> postRole(@Path("guild_id") String guildId, @Body UpdateRole updateRole);
    /**
     * An update sends the same UpdateRole body type as a create, with the role id taken from the
     * path.
     */
    @PATCH("/guilds/{guild_id}/roles/{role_id}")
    Call<UpdateResult> patchRole(@Path("guild_id") String guildId,@Path("role_id") String roleId,@Body UpdateRole updateRole);
    @DELETE("/guilds/{guild_id}/roles/{role_id}")
    Call<PinsMessage> deleteRole(@Path("guild_id") String guildId,@Path("role_id")String roleId);
}
