/*
 * The Session is state shared with WsRetrofit: the id taken from READY and each lastSeq are
 * written here, so later identify, resume or reconnect calls can use them. Each frame is parsed
 * once, and its op decides both the protocol reply and the handler class.
 */
package cn.drarotec.websocket.v1;

import cn.drarotec.dto.websocket.Session;
import cn.drarotec.dto.websocket.WSEvent;
import cn.drarotec.dto.websocket.WSEventType;
import cn.drarotec.dto.websocket.WSHelloData;
import cn.drarotec.dto.websocket.WSOPCode;
import cn.drarotec.dto.websocket.WSPayload;
import cn.drarotec.dto.websocket.WSReadyData;
import cn.drarotec.websocket.handler.WsHandler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接收单个session的websocket消息: 协议消息由WsRetrofit应答, 事件交给WsClient.HANDLERS
 */
public class MyListener extends WebSocketListener {
    private static final Logger logger = LoggerFactory.getLogger("MyListener");
    private static final ObjectMapper objectMapper = new ObjectMapper();
    private final Session session;

    public MyListener(Session session) {
        this.session = session;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            WSPayload<?> payload = objectMapper.readValue(text, WSPayload.class);
            // Frames without an s deserialize to 0; the > 0 check keeps such frames from resetting
            // lastSeq to 0.
            if (payload.getSeq() > 0) {
                session.setLastSeq(payload.getSeq());
            }
            int op = payload.getOpCode();
            // Default class for frames whose op is neither dispatch nor hello, such as reconnect,
            // invalid session and heartbeat ack; handlers registered on WSPayload see those
            // frames.
            Class<?> clazz = WSPayload.class;
            if (op == WSOPCode.WSDispatchEvent.getValue()) {
                WSEventType type = WSEventType.ofValue(payload.getType());
                // The session id is captured here, before any handler runs, so it is set even when
                // no handler is registered for WSReadyData.
                if (type == WSEventType.EventReady) {
                    session.setId(objectMapper.convertValue(payload.getData(), WSReadyData.class).sessionID());
                }
                // For a t that WSEventType does not know, type is null, and so is the class looked
                // up here.
                clazz = WSEvent.eventClassMap.get(type);
            } else if (op == WSOPCode.WSHello.getValue()) {
                // Hello is answered here, before any handler sees the frame.
                WsRetrofit.hello(webSocket, session);
                clazz = WSHelloData.class;
            } else if (op == WSOPCode.WSReconnect.getValue()) {
                // 服务端将关闭当前连接, 在新连接上恢复
                WsRetrofit.startWs(session);
            } else if (op == WSOPCode.WSInvalidSession.getValue()) {
                // An invalid session is answered by identifying again on the same socket and
                // session.
                WsRetrofit.identify(webSocket, session);
            }
            // getOrDefault with an empty list lets a class with no handlers be skipped without a
            // null check; each handler receives the raw text, not the parsed payload.
            for (WsHandler handler : WsClient.HANDLERS.getOrDefault(clazz, new ArrayList<>())) {
                handler.handle(text, webSocket);
            }
        } catch (JsonProcessingException e) {
            // Only the message is logged; the frame is dropped and no handler runs for it.
            logger.error(e.getMessage());
        }
    }
}
