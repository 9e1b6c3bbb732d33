/*
 * One user's permissions on one channel, kept as a string just as it arrives, keyed by channel_id
 * and user_id.
 */
package cn.drarotec.dto.channel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ChannelPermissions(@JsonProperty("channel_id") String channelId,
                                 @JsonProperty("user_id") String userId,
                                 String permissions) {
}
