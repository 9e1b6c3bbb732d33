/*
 * Declares channel endpoints that read one channel or a guild's channel list, create, patch and
 * delete a channel, and list voice-channel members. Reads and the delete take only path ids, while
 * create and patch send a ChannelValueObject body. channels and listVoiceChannelMembers decode a
 * JSON array straight into a Java array.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.channel.Channel;
import cn.drarotec.dto.channel.ChannelValueObject;
import cn.drarotec.dto.member.Member;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * postChannel and createPrivateChannel build identical requests, a POST of a ChannelValueObject to
 * the guild's channels path, so whether the new channel is private depends only on the body's
 * contents.
 */
public interface ChannelService {
    /**
     获取子频道详情的 API 接⼜信息。通过 频道 API 接⼜ 可以获取子频道详情。
     */
    @GET("/channels/{channel_id}")
    Call<Channel> channel(
	@Path("channel_id")
	String channelID
	);

    /**
     通过该接⼜可以获取子频道列表
     */
    @GET("/guilds/{guild_id}/channels")
    Call<Channel[]> channels(
	@Path("guild_id")
	String guildID
	);

    /**
     根据 ChannelValueObject 创建一个子频道
     */
    @POST("/guilds/{guild_id}/channels")
    Call<Channel> postChannel(
	    @Path("guild_id")
	    String guildID,
	    @Body
	    ChannelValueObject channel
    );

    /**
     根据子频道 ID，修改子频道信息。使用该接⼜会完全覆盖修改子频道信息，请求参数中的字段，必须包含
     除 position 以外的其他全部字段，否则会被覆盖为默认值。
     */
    @PATCH("/channels/{channel_id}")
    Call<Channel> patchChannel(
	    @Path("channel_id")
	    String channelID,
	    @Body
	    ChannelValueObject channel
    );

    /**
     根据子频道 ID，删除子频道
     */
    @DELETE("/channels/{channel_id}")
    Call<Channel> deleteChannel(
	    @Path("channel_id")
	    String channelID
    );

    /**
     创建私密子频道
     */
    @POST("/guilds/{guild_id}/channels")
    Call<Channel> createPrivateChannel(
	    @Path("guild_id")
	    String guildID,
	    @Body
	    ChannelValueObject body
    );

    /**
     获取语音子频道内的成员列表
     */
    @GET("/channels/{channel_id}/voice/members")
    Call<Member[]> listVoiceChannelMembers(
	    @Path("channel_id")
	    String channelID
    );
}
