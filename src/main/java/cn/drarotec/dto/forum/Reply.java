/*
 * Forum reply record holding guild, channel and author ids, plus the reply body nested under
 * reply_info and bound to ReplyInfo.
 */
package cn.drarotec.dto.forum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Reply(@JsonProperty("guild_id") String guildId,
                    @JsonProperty("channel_id") String channelId,
                    @JsonProperty("author_id") String authorId,
                    @JsonProperty("reply_info") ReplyInfo replyInfo) {
}
