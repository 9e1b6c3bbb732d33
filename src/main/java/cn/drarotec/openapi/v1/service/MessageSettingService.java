/*
 * Declares one endpoint that fetches a guild's message settings by guild id as a MessageSetting.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.message.MessageSetting;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MessageSettingService {
    /**
     频道消息设置
     */
    @GET("/guilds/{guild_id}/message/setting")
    Call<MessageSetting> getMessageSetting(
	@Path("guild_id")
	String guildID
	);

}
