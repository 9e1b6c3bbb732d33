package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 获取 WebSocket 接入点响应对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record WSUrl(String url) {

}
