package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

 // 连接成功后返回的数据
@JsonIgnoreProperties(ignoreUnknown = true)
public record WSReadyData(
     // 	WebSocket 协议版本
     int version,
     // WebSocket 连接 id，用于 resume
     @JsonProperty("session_id") String sessionID,
     // 当前用户信息
     WSUser user,
     // 分片信息
     // • [0] 第几个分片
     // • [1] shard 分片数
     Long[] shard
) {

}
