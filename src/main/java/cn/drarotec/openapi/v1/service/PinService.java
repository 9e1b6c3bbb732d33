/*
 * Declares pin endpoints for a channel: addPins PUTs a message id, the method named PinsMessage
 * DELETEs it and reads a String reply, getPins reads the channel's PinsMessage, and cleanPins
 * DELETEs the literal all segment. A delete given the message id "all" therefore builds the same
 * URL as cleanPins.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.pin.PinsMessage;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PinService {
    /**
     设置精华消息
     */
    @PUT("/channels/{channel_id}/pins/{message_id}")
    Call<PinsMessage> addPins(
	@Path("channel_id")
	String channelID,
	@Path("message_id")
	String messageID
	);
    /**
     删除精华消息
     */
    @DELETE("/channels/{channel_id}/pins/{message_id}")
    Call<String> PinsMessage(
	@Path("channel_id")
	String channelID,
	@Path("message_id")
	String messageID
	);
    /**
     获取精华消息
     */
    @GET("/channels/{channel_id}/pins")
    Call<PinsMessage> getPins(
	    @Path("channel_id")
	    String channelID
    );
    /**
     清除子频道全部精华消息
     */
    @DELETE("/channels/{channel_id}/pins/all")
    Call<PinsMessage> cleanPins(
	    @Path("channel_id")
	    String channelID
    );
}
