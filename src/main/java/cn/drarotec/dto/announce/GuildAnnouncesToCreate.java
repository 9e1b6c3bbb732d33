/*
 * Same JSON shape as Announces but without guild_id, so a caller supplies only the channel,
 * message, announcement type and recommended channels; unknown keys are skipped when reading.
 */
package cn.drarotec.dto.announce;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record GuildAnnouncesToCreate(@JsonProperty("channel_id") String channelId,
                                     @JsonProperty("message_id") String messageId,
                                     @JsonProperty("announces_type") long announcesType,
                                     @JsonProperty("recommend_channels") RecommendChannel[] recommendChannels) {
}
