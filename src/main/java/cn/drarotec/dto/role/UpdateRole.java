package cn.drarotec.dto.role;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 <p>根据主频道身份组ID，修改主频道身份组信息，包含名称、ARGB颜色值、是否在成员列表中单独展示。 返回修改后的身份组信息。</p>
 <p>需要 “管理频道” 权限</p>
 <p>使用该接⼜对创建者⾝份组进⾏修改会失败</p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record UpdateRole(
        // 频道 id
        @JsonProperty("guild_id")
        String guildId,
        // 需要修改的字段以集合的形式传入
        UpdateRoleFilter filter,
        // 	需要修改的新的频道身份组信息
        @JsonProperty("info")
        Role update
) {
}
