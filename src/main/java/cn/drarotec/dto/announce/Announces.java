/*
 * Jackson record for an announcement tied to a guild, channel and message, with snake_case JSON
 * keys set by @JsonProperty; keys not declared here are skipped when reading.
 */
package cn.drarotec.dto.announce;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Announces(@JsonProperty("guild_id") String guildId,
                        @JsonProperty("channel_id") String channelId,
                        @JsonProperty("message_id") String messageId,
                        @JsonProperty("announces_type") long announcesType,
                        @JsonProperty("recommend_channels") RecommendChannel[] recommendChannels) {
}
