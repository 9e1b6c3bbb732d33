/*
 * Jackson-bound reply to a guild mute update, holding the string array read from "user_ids".
 */
package cn.drarotec.dto.mute;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record UpdateGuildMuteResponse(
        @JsonProperty("user_ids") String[] userIds
) {
}
