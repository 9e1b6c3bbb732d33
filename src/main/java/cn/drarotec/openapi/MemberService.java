/*
 * Retrofit call that fetches one member of a guild, with both ids substituted into the URL path.
 */
package cn.drarotec.openapi;

import cn.drarotec.dto.member.Member;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MemberService {
    @GET("/guilds/{guild_id}/members/{user_id}")
    public Call<Member> getGuildUser(@Path("guild_id") String guildId, @Path("user_id") String userId);
}
