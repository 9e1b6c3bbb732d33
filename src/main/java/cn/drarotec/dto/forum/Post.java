/*
 * Forum post record holding guild, channel and author ids, plus the post body nested under
 * post_info and bound to PostInfo.
 */
package cn.drarotec.dto.forum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Post(@JsonProperty("guild_id") String guildId,
                   @JsonProperty("channel_id") String channelId,
                   @JsonProperty("author_id") String authorId,
                   @JsonProperty("post_info") PostInfo postInfo) {
}
