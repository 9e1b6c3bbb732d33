/*
 * Request for API permission in a guild channel: guild_id, channel_id, the API named by a nested
 * Identify under api_identify, and a title and desc. Identify is shared with
 * APIPermissionDemandToCreate, so changing its fields changes both bodies.
 */
package cn.drarotec.dto.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record APIPermissionDemand(@JsonProperty("guild_id") String guildId,
                                  @JsonProperty("channel_id") String channelId,
                                  @JsonProperty("api_identify") Identify apiIdentify,
                                  String title,
                                  String desc) {
    /**
     * The API a demand asks for; APIPermissionDemandToCreate sends the same object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public record Identify(String path, String method) {
    }
}
