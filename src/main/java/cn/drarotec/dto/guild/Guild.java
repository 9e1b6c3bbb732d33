/*
 * Guild data, which WSEvent uses for GUILD_CREATE, GUILD_UPDATE and GUILD_DELETE: member_count and
 * max_members are longs, owner is a boolean and joined_at is a raw string. The other keys map by
 * name.
 */
package cn.drarotec.dto.guild;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Guild(String id,
                    String name,
                    String icon,
                    @JsonProperty("owner_id") String ownerId,
                    boolean owner,
                    @JsonProperty("member_count") long memberCount,
                    @JsonProperty("max_members") long maxMembers,
                    String description,
                    @JsonProperty("joined_at") String joinedAt) {
}
