/*
 * The d of an interaction event, which WSEvent maps for INTERACTION_CREATE. type and version are
 * integers, while data stays an untyped Map<String, Object>, so callers pick nested values out by
 * key themselves.
 */
package cn.drarotec.dto.interaction;

import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Interaction(String id,
                          @JsonProperty("application_id") String applicationId,
                          int type,
                          @JsonProperty("guild_id") String guildId,
                          @JsonProperty("channel_id") String channelId,
                          int version,
                          Map<String, Object> data) {
}
