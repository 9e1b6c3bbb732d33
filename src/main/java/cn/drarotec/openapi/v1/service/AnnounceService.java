/*
 * Declares Retrofit endpoints that create, delete and clear announcements for a channel or a
 * guild. Each method only builds a Call<Announces>, which is sent when the caller runs execute or
 * enqueue. Create calls send their ToCreate record as the body, and the others send only path
 * values. Paths start with a slash, so Retrofit resolves them from the host root of the base URL.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.announce.Announces;
import cn.drarotec.dto.announce.ChannelAnnouncesToCreate;
import cn.drarotec.dto.announce.GuildAnnouncesToCreate;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The clear paths end in the literal segment all, so a delete call given the message id "all"
 * builds the same URL as the matching clear call.
 */
public interface AnnounceService {
    /**
     创建子频道公告
     */
    @POST("/channels/{channel_id}/announces")
    Call<Announces> createChannelAnnounces(
	@Path("channel_id")
	String channelID,
	@Body
	ChannelAnnouncesToCreate body
	);
    /**
     删除子频道公告
     */
    @DELETE("/channels/{channel_id}/announces/{message_id}")
    Call<Announces> deleteChannelAnnounces(
	@Path("channel_id")
	String channelID,
	@Path("message_id")
	String messageID
	);
    /**
     清除子频道公告
     */
    @DELETE("/channels/{channel_id}/announces/all")
    Call<Announces> cleanChannelAnnounces(
	@Path("channel_id")
	String channelID
	);
    /**
     创建频道全局公告
     */
    @POST("/guilds/{guild_id}/announces")
    Call<Announces> createGuildAnnounces(
	    @Path("guild_id")
	    String guildID,
	    @Body
	    GuildAnnouncesToCreate body
    );
    /**
     删除频道全局公告
     */
    @DELETE("/guilds/{guild_id}/announces/{message_id}")
    Call<Announces> deleteGuildAnnounces(
	    @Path("guild_id")
	    String guildID,
	    @Path("message_id")
	    String messageID
    );
    /**
     清除频道全局公告
     */
    @DELETE("/guilds/{guild_id}/announces/all")
    Call<Announces> cleanGuildAnnounces(
	    @Path("guild_id")
	    String guildID
    );
}
