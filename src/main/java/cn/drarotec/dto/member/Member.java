/*
 * Guild member: the User, nick, role id array, guild_id and joined_at. WSEvent reads all three
 * GUILD_MEMBER_* events into it.
 */
package cn.drarotec.dto.member;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Member(@JsonProperty("guild_id") String guildId,
                     @JsonProperty("joined_at") String joinedAt,
                     String nick,
                     User user,
                     String[] roles) {
}
