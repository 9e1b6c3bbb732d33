package cn.drarotec.websocket.v1;

import cn.drarotec.dto.websocket.Session;
import cn.drarotec.dto.websocket.WSPayload;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * @fileName:WebsocketApi.java
 * @description:  websocket 请求 api
 */
public interface WebsocketApi {

    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * mapper instance.
     */
    ObjectMapper mapper = new ObjectMapper() ;

    /**
     *  和clientSide建立连接
     */
    void connect();

    /**
     * 鉴权,鉴权成功后,会获取session
     * @return 鉴权成功与否
     */
    boolean identify();

    /**
     * 获取WebSocket client 的session
     * @return session
     */
    Session session();

    /**
     * 恢复(resume)连接,如果失败,则会根据服务器的发送的信息重新进行鉴权(identity)
     * @return 是否成功回复
     */
    boolean resume();



    /**
     * 向WebSocket的上游服务器写信息
     * @param payload 需要写的信息
     * @return 成功与否
     */
    boolean write(WSPayload payload);

    /**
     * 关闭连接
     * @return 成功与否
     */
    boolean close();

}
