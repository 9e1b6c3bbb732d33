package cn.drarotec.dto.pin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// 精华消息对象
@JsonIgnoreProperties(ignoreUnknown = true)
public record PinsMessage(
        // 频道 id
        @JsonProperty("guild_id")
        String guildId,
        // 子频道 id
        @JsonProperty("channel_id")
        String channelId,
        // 精华消息的 message_id 列表
        @JsonProperty("message_ids")
        String[] messageIds
) {
}
