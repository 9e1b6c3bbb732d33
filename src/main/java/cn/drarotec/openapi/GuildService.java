/*
 * Retrofit call that fetches a single guild by id, which is substituted into the request path.
 */
package cn.drarotec.openapi;

import cn.drarotec.dto.guild.Guild;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GuildService {
    @GET("/guilds/{guild_id}")
    public Call<Guild> getGuild(@Path("guild_id") String guildId);
}
