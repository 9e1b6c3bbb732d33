/*
 * Declares a single endpoint that fetches one guild by id and maps it to Guild.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.guild.Guild;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GuildService {
    /**
     获取频道详情。
     */
    @GET("/guilds/{guild_id}")
    Call<Guild> guild(
	@Path("guild_id")
	String guildID
    );
}
