package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

 // 心跳间隔
@JsonIgnoreProperties(ignoreUnknown = true)
public record WSHelloData(@JsonProperty("heartbeat_interval") int heartbeatInterval) {

}
