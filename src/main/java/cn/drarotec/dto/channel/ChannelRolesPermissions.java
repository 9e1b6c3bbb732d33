/*
 * Same shape as ChannelPermissions but keyed by role_id instead of user_id: one role's permission
 * string on one channel.
 */
package cn.drarotec.dto.channel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ChannelRolesPermissions(@JsonProperty("channel_id") String channelId,
                                      @JsonProperty("role_id") String roleId,
                                      String permissions) {
}
