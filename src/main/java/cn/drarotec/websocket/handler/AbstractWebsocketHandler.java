/*
 * Gives handlers a shared ObjectMapper and a way to read a frame's d as T, the class they register
 * under.
 */
package cn.drarotec.websocket.handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.ParameterizedType;

/**
 * 处理器基类: T 是事件 payload 中 d 的类型, register() 将处理器注册到 T 上
 */
public abstract class AbstractWebsocketHandler<T> implements WebsocketHandler {
    protected static final ObjectMapper mapper = new ObjectMapper();

    /**
     * T is taken from the direct superclass's type argument, so each subclass must name a concrete
     * T, as HelloHandler does; a subclass of a subclass would fail this cast.
     */
    @SuppressWarnings("unchecked")
    private final Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    /**
     * 将收到的消息中的 d 转换为 T
     */
    protected T toType(String text) {
        try {
            return mapper.treeToValue(mapper.readTree(text).get("d"), type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void register() {
        register(type);
    }
}
