/*
 * Guild id, channel id and creation time of a direct-message session, bound to snake_case keys;
 * the time stays a string.
 */
package cn.drarotec.dto.dm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record DirectMessage(@JsonProperty("guild_id") String guildId,
                            @JsonProperty("channel_id") String channelId,
                            @JsonProperty("create_time") String createTime) {
}
