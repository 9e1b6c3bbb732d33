/*
 * Declares mute endpoints for a whole guild or for one member, each PATCHing an UpdateGuildMute
 * body. guildMute and multiMemberMute send the same request to the guild mute path and differ only
 * in return type, String versus UpdateGuildMuteResponse, which sets how the reply is read.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.mute.UpdateGuildMute;
import cn.drarotec.dto.mute.UpdateGuildMuteResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

public interface MuteService {
    /**
     全员禁言
     */
    @PATCH("/guilds/{guild_id}/mute")
    Call<String> guildMute(
	    @Path("guild_id")
	    String guildID,
	    @Body
	    UpdateGuildMute opts
    );

    /**
     指定成员禁言
     */
    @PATCH("/guilds/{guild_id}/members/{user_id}/mute")
    Call<String> memberMute(
	    @Path("guild_id")
	    String guildID,
	    @Path("user_id")
	    String userID,
	    @Body
	    UpdateGuildMute opts
    );

    /**
     指定成员禁言(多个)
     */
    @PATCH("/guilds/{guild_id}/mute")
    Call<UpdateGuildMuteResponse> multiMemberMute(
	    @Path("guild_id")
	    String guildID,
	    @Body
	    UpdateGuildMute opts
    );

}
