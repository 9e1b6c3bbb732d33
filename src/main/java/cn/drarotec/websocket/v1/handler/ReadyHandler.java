/*
 * Handles the gateway READY payload: parses its data, stores the session id on the service's
 * session, then stores the bot user and protocol version on the service's API data, and logs the
 * id.
 */
package cn.drarotec.websocket.v1.handler;

import cn.drarotec.dto.websocket.WSReadyData;
import cn.drarotec.websocket.v1.service.WebsocketService;

/**
 * 内置 READY 处理器: 保存 session id, 机器人信息和协议版本
 */
public class ReadyHandler extends AbstractWebsocketHandler<WSReadyData> {
    @Override
    public void handle(String res, WebsocketService ws) {
        WSReadyData data = getPayloadData(res);
        ws.session().setId(data.sessionID());
        ws.getWebsocketApiData().setUser(data.user());
        ws.getWebsocketApiData().setVersion(data.version());
        logger.info("鉴权成功, session id为-->{}", data.sessionID());
    }
}
