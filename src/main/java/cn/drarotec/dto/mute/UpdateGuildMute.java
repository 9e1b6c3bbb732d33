/*
 * Jackson-bound guild mute update: an end timestamp, a duration in seconds and an array of user
 * ids. The timestamp and seconds are both held as strings in snake_case JSON fields.
 */
package cn.drarotec.dto.mute;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record UpdateGuildMute(
        @JsonProperty("mute_end_timestamp") String muteEndTimestamp,
        @JsonProperty("mute_seconds") String muteSeconds,
        @JsonProperty("user_ids") String[] userIds
) {
}
