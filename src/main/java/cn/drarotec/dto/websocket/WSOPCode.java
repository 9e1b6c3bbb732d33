package cn.drarotec.dto.websocket;

import java.util.Arrays;

/**
 * Gateway opcodes, the op of each frame.
 */
public enum WSOPCode {
    WSDispatchEvent(0), // 服务端推送事件
    WSHeartbeat(1), // 客户端发送心跳
    WSIdentity(2), // 客户端鉴权
    WSResume(6), // 客户端恢复连接
    WSReconnect(7), // 服务端要求重连
    WSInvalidSession(9), // 鉴权或恢复失败
    WSHello(10), // 连接后的第一条消息
    WSHeartbeatAck(11); // 心跳回包

    private final int value;

    WSOPCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for an opcode that has no constant.
     */
    public static WSOPCode ofValue(int value) {
        return Arrays.stream(values()).filter(code -> code.value == value).findFirst().orElse(null);
    }
}
