package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// 每 24 小时可创建 session 信息
@JsonIgnoreProperties(ignoreUnknown = true)
public record SessionStartLimit(
    long total,
    long remaining,
    // 距离限制重置的剩余时间
    @JsonProperty("reset_after")
    long resetAfter,
    // 最大并发限制
    @JsonProperty("max_concurrency")
    long maxConcurrency
) {
}
