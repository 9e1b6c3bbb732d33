package cn.drarotec.dto.role;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// 频道身份组列表
@JsonIgnoreProperties(ignoreUnknown = true)
public record GuildRoles(
        // 频道 id
        @JsonProperty("guild_id")
        String guildId,
        // 频道身份组列表
        Role[] roles,
        // 默认返回给用户的频道身份组上限
        @JsonProperty("role_num_limit")
        String numLimit
) {
}
