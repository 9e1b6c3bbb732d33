/*
 * Holds the per-connection state that WebsocketService reads and replaces, namely the session, the
 * bot user, the heartbeat Timer and the live OkHttp WebSocket.
 */
package cn.drarotec.websocket.v1;

import cn.drarotec.dto.websocket.Session;
import cn.drarotec.dto.websocket.WSUser;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Timer;

import lombok.AllArgsConstructor;
import lombok.Data;
import okhttp3.WebSocket;

/**
 * @fileName:WebsocketApiData.java
 */
@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebsocketApiData {

    private int version;

    private Session session;
    /**
     * 机器人信息
     */
    private WSUser user;

    /**
     * 定时器,用来每间隔一段时间发送心跳包
     */
    private Timer heartBeatTicker;

    /**
     * 当前的连接
     */
    private WebSocket conn;

    /**
     * All fields start null, so the session and ticker must be set before the service uses them.
     */
    public WebsocketApiData() {
    }
}
