package cn.drarotec.dto.forum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Inside cn.drarotec.dto.forum, the simple name Thread means this record, not java.lang.Thread.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record Thread(@JsonProperty("guild_id") String guildId,
                     @JsonProperty("channel_id") String channelId,
                     @JsonProperty("author_id") String authorId,
                     @JsonProperty("thread_info") ThreadInfo threadInfo) {
}
