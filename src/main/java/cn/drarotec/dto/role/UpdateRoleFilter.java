package cn.drarotec.dto.role;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

// 交给接口更新哪些字段
@JsonIgnoreProperties(ignoreUnknown = true)
public record UpdateRoleFilter(
        // 更新 name
        long name,
        // 更新 color
        long color,
        // 更新 hoist
        long hoist
) {
}
