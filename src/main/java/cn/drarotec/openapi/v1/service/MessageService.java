/*
 * Declares channel message endpoints that fetch one message or a filtered list, send, edit and
 * retract a message, and send a setting guide. message, patchMessage and retractMessage share one
 * path and differ only by GET, PATCH or DELETE. postMessage and patchMessage both send a
 * MessageToCreate, so the same record shapes a new message and an edit. messages turns each opts
 * entry into a query parameter, and postSettingGuide posts a SettingGuideToCreate to the channel's
 * settingguide path and reads back a Message.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.message.Message;
import cn.drarotec.dto.message.MessageToCreate;
import cn.drarotec.dto.message.SettingGuideToCreate;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MessageService {
    /**
     获取消息详情
     */
    @GET("/channels/{channel_id}/messages/{message_id}")
    Call<Message> message(
	    @Path("channel_id") String channelID,
	    @Path("message_id") String messageID
    );

    /**
     获取消息列表
     */
    @GET("/channels/{channel_id}/messages")
    Call<Message[]> messages(
	    @Path("channel_id") String channelID,
	    @QueryMap Map<String, String> opts
    );

    /**
     发送消息
     */
    @POST("/channels/{channel_id}/messages")
    Call<Message> postMessage(
	    @Path("channel_id") String channelID,
	    @Body MessageToCreate message
    );

    /**
     修改消息
     */
    @PATCH("/channels/{channel_id}/messages/{message_id}")
    Call<Message> patchMessage(
	    @Path("channel_id") String channelID,
	    @Path("message_id") String messageID,
	    @Body MessageToCreate message
    );

    /**
     撤回消息
     */
    @DELETE("/channels/{channel_id}/messages/{message_id}")
    Call<String> retractMessage(
	    @Path("channel_id") String channelID,
	    @Path("message_id") String messageID
    );

    /**
     发送消息设置引导
     */
    @POST("/channels/{channel_id}/settingguide")
    Call<Message> postSettingGuide(
	    @Path("channel_id") String channelID,
	    @Body
	    SettingGuideToCreate message
    );
}
