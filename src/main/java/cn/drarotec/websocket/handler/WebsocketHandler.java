package cn.drarotec.websocket.handler;

import cn.drarotec.websocket.WebsocketService;

/**
 * 处理消息的方法
 */
@FunctionalInterface
public interface WebsocketHandler {

    /**
     * 处理器的处理方法
     *
     * @param message 接收到的消息
     */
    void handle(String message);

    /**
     * 将handle方法注册到特定的data上，用于实际处理
     *
     * @param clazz 希望静态监听的实体类
     */
    default void register(Class<?> clazz) {
        // The map must already hold an entry for clazz; this method only looks it up and never
        // creates one.
        WebsocketService.CLASS_HANDLER_MAP.get(clazz).add(this);
    }

    /**
     * 上一个register() 的静态方法 供lambda使用的
     *
     * @param clazz            希望静态监听的实体类
     * @param websocketHandler 实体类对应的websocket处理器
     */
    static void register(Class<?> clazz, WebsocketHandler websocketHandler) {
        // Same precondition as the instance form: clazz needs an existing entry in
        // CLASS_HANDLER_MAP.
        WebsocketService.CLASS_HANDLER_MAP.get(clazz).add(websocketHandler);
    }
}
