package cn.drarotec.websocket.handler;

import cn.drarotec.config.BotConfig;
import cn.drarotec.dto.websocket.WSReadyData;

/**
 * 默认 READY 处理器: 记录 session id, 用于之后恢复连接
 */
public class ReadyHandler extends AbstractWebsocketHandler<WSReadyData> {
    @Override
    public void handle(String message) {
        BotConfig.DEFAULT.setSessionId(toType(message).sessionID());
    }
}
