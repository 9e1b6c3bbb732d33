/*
 * Lets handlers decode a frame's d into T with the shared WebsocketApi.mapper and add themselves
 * to WebsocketService.handlers under T.
 */
package cn.drarotec.websocket.v1.handler;

import cn.drarotec.websocket.v1.WebsocketApi;
import cn.drarotec.websocket.v1.service.WebsocketService;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.lang.reflect.ParameterizedType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事件处理器基类: T 是事件 payload 中 d 的类型, 处理器按 T 注册
 */
public abstract class AbstractWebsocketHandler<T> implements WebsocketHandler {
    protected static final Logger logger = LoggerFactory.getLogger("WebsocketHandler");

    /**
     * T comes from the direct superclass's type argument, so each handler must extend this class
     * with a concrete type.
     */
    @SuppressWarnings("unchecked")
    private final Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    /**
     * 将收到的消息中的 d 转换为 T
     */
    protected T getPayloadData(String text) {
        try {
            return WebsocketApi.mapper.treeToValue(WebsocketApi.mapper.readTree(text).get("d"), type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 注册到 WebsocketService.handlers 中 T 对应的列表
     */
    public void registry() {
        // A list for T must already be in handlers before registry() is called; this call only
        // appends to it and never creates one.
        WebsocketService.handlers.get(type).add(this);
    }
}
