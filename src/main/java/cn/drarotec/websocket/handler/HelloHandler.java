/*
 * On a Hello frame, reads d as WSHelloData and stores its heartbeatInterval in BotConfig.DEFAULT
 * as lastDelay.
 */
package cn.drarotec.websocket.handler;

import cn.drarotec.config.BotConfig;
import cn.drarotec.dto.websocket.WSHelloData;

/**
 * 默认 Hello 处理器: 记录服务器给出的心跳间隔
 */
public class HelloHandler extends AbstractWebsocketHandler<WSHelloData> {
    @Override
    public void handle(String message) {
        BotConfig.DEFAULT.setLastDelay(toType(message).heartbeatInterval());
    }
}
