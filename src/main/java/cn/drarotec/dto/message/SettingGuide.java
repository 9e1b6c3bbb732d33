/*
 * Jackson-bound setting guide that identifies a guild by the string read from "guild_id".
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record SettingGuide(
        @JsonProperty("guild_id") String guildId
){}
