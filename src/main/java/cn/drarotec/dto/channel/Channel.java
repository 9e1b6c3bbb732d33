/*
 * Channel as read from JSON: snake_case keys such as guild_id and parent_id map to camelCase
 * components, and type, subType and privateType are read into ChannelValueObject's nested types.
 * WSEvent decodes the d of CHANNEL_CREATE, CHANNEL_UPDATE and CHANNEL_DELETE into it. Absent
 * primitive keys such as position or speak_permission come through as 0, and permissions stays a
 * string.
 */
package cn.drarotec.dto.channel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Channel(String id,
                      @JsonProperty("guild_id") String guildId,
                      String name,
                      ChannelValueObject.ChannelType type,
                      @JsonProperty("sub_type") ChannelValueObject.ChannelSubType subType,
                      long position,
                      @JsonProperty("parent_id") String parentId,
                      @JsonProperty("owner_id") String ownerId,
                      @JsonProperty("private_type") ChannelValueObject.ChannelPrivateType privateType,
                      @JsonProperty("speak_permission") int speakPermission,
                      @JsonProperty("application_id") String applicationId,
                      String permissions) {
}
