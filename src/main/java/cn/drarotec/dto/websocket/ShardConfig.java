package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

 // 发送鉴权连接时用户配置的分片信息
@JsonIgnoreProperties(ignoreUnknown = true)
public record ShardConfig(
    long shardID,
    long shardCount
) {
}
