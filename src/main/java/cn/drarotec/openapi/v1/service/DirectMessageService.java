package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.dm.DirectMessage;
import cn.drarotec.dto.dm.DirectMessageToCreate;
import cn.drarotec.dto.message.Message;
import cn.drarotec.dto.message.MessageToCreate;
import cn.drarotec.dto.message.SettingGuideToCreate;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 私信相关API接口
 */
public interface DirectMessageService {
    /**
     创建私信会话
     */
    @POST("/users/@me/dms")
    Call<DirectMessage> createDirectMessage(
	    @Body
	    DirectMessageToCreate dm
    );

    /**
     发送私信
     */
    @POST("/dms/{guild_id}/messages")
    Call<Message> postDirectMessage(
	    @Path("guild_id")
	    String guildID,
	    @Body
	    MessageToCreate message
    );

    /**
     撤回私信
     */
    @DELETE("/dms/{guild_id}/messages/{message_id}")
    Call<String> retractDMMessage(
	    @Path("guild_id")
	    String guildID,
	    @Path("message_id")
	    String messageID
    );

    /**
     发送私信设置引导
     */
    @POST("/dms/{guild_id}/settingguide")
    Call<Message> putChannelRolesPermissions(
	    @Path("guild_id")
	    String guildID,
	    @Body
	    SettingGuideToCreate message
    );
}
