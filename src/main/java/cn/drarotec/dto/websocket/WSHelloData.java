package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

 // 心跳间隔
@JsonIgnoreProperties(ignoreUnknown = true)
public record WSHelloData(int heartbeatInterval) {

}
