/*
 * Callback contract: each handler receives a message string and a WebSocket.
 */
package cn.drarotec.websocket.handler;

import okhttp3.WebSocket;

/**
 * websocket消息处理者
 */
public interface WsHandler {
    void handle(String message,WebSocket webSocket);
}
