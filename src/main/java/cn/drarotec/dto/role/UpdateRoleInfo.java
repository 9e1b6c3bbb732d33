package cn.drarotec.dto.role;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 修改频道主身份组信息接⼜的受限字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record UpdateRoleInfo(
        // 名称
       String name,
        // 	ARGB的HEX十六进制颜色值转换后的 10 进制数值
        long color,
        // 在成员列表中单独展示: 0-否, 1-是
        long hoist
) {
}
