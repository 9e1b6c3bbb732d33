/*
 * Result carrying role_id, guild_id and the Role itself, read from snake_case keys; extra keys are
 * ignored.
 */
package cn.drarotec.dto.role;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record UpdateResult(
        @JsonProperty("role_id")
        String roleId,
        @JsonProperty("guild_id")
        String guildId,
        Role role
) {
}
