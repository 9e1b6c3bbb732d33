/*
 * Declares message reaction endpoints that all address one emoji on one message through the same
 * path: PUT adds the caller's reaction, DELETE removes it, and GET lists reacting users with extra
 * query parameters from opts. emojiType is an Integer written as decimal text in the path, so 1
 * becomes /reactions/1/{emoji_id}. Retrofit throws if any path value is null.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.message.MessageReactionUsers;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MessageReactionService {
    /**
     对消息表态
     */
    @PUT("/channels/{channel_id}/messages/{message_id}/reactions/{emoji_type}/{emoji_id}")
    Call<String> createMessageReaction(
	    @Path("channel_id") String channelID,
	    @Path("message_id") String messageID,
	    @Path("emoji_type") Integer emojiType,
	    @Path("emoji_id") String emojiID
    );

    /**
     删除消息表态
     */
    @DELETE("/channels/{channel_id}/messages/{message_id}/reactions/{emoji_type}/{emoji_id}")
    Call<String> deleteOwnMessageReaction(
	    @Path("channel_id") String channelID,
	    @Path("message_id") String messageID,
	    @Path("emoji_type") Integer emojiType,
	    @Path("emoji_id") String emojiID
    );

    /**
     获取消息表态成员列表
     */
    @GET("/channels/{channel_id}/messages/{message_id}/reactions/{emoji_type}/{emoji_id}")
    Call<MessageReactionUsers> getMessageReactionUsers(
	    @Path("channel_id") String channelID,
	    @Path("message_id") String messageID,
	    @Path("emoji_type") Integer emojiType,
	    @Path("emoji_id") String emojiID,
	    @QueryMap
	    Map<String, String> opts
    );


}
