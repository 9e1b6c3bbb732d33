/*
 * Carries the guild, channel, audio URL and text of an audio event; WSEvent maps all four AUDIO_*
 * event types to it, and unknown keys are dropped.
 */
package cn.drarotec.dto.audio;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record AudioAction(@JsonProperty("guild_id") String guildId,
                          @JsonProperty("channel_id") String channelId,
                          @JsonProperty("audio_url") String audioUrl,
                          String text) {
}
