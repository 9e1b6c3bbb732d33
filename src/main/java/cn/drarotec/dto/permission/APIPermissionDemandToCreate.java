/*
 * Body for creating a permission demand: channel_id, the Identify of the API wanted, and desc.
 * Unlike APIPermissionDemand, it has no guild_id or title.
 */
package cn.drarotec.dto.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record APIPermissionDemandToCreate(@JsonProperty("channel_id") String channelId,
                                          @JsonProperty("api_identify") APIPermissionDemand.Identify apiIdentify,
                                          String desc) {
}
