package cn.drarotec.websocket.v1.handler;

import cn.drarotec.websocket.v1.service.WebsocketService;

/**
 * @fileName:WebsocketHandler.java
 * @description: 消息处理器
 */
public interface WebsocketHandler {

    /**
     * 处理消息
     * @param res 响应结果
     */
    void handle(String res, WebsocketService ws);

}
