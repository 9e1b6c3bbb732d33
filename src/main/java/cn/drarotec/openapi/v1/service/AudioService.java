/*
 * Declares voice-channel endpoints: postAudio sends an AudioControl body and reads the reply as a
 * Channel, while putMic and deleteMic hit the same mic path with no body and differ only in using
 * PUT or DELETE.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.audio.AudioControl;
import cn.drarotec.dto.channel.Channel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AudioService {
    /**
     执行音频操作
     */
    @POST("/channels/{channel_id}/audio")
    Call<Channel> postAudio(
	@Path("channel_id")
	String channelID,
	@Body
	AudioControl body
	);
    /**
     上麦
     */
    @PUT("/channels/{channel_id}/mic")
    Call<String> putMic(
	@Path("channel_id")
	String channelID
	);
    /**
     下麦
     */
    @DELETE("/channels/{channel_id}/mic")
    Call<String> deleteMic(
	@Path("channel_id")
	String channelID
	);
}
