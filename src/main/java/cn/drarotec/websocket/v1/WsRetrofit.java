/*
 * Opens one OkHttp websocket per Session and writes the gateway's opening frames. startWs builds a
 * client whose timeouts all come from the token and attaches a MyListener for incoming frames. It
 * then sends identify, or resume if the session already has an id. Each outgoing payload goes
 * through write, which serialises it to JSON. hello is called separately to start the heartbeat
 * loop for a socket.
 */
package cn.drarotec.websocket.v1;

import cn.drarotec.dto.websocket.Intent;
import cn.drarotec.dto.websocket.Session;
import cn.drarotec.dto.websocket.WSIdentityData;
import cn.drarotec.dto.websocket.WSOPCode;
import cn.drarotec.dto.websocket.WSPayload;
import cn.drarotec.dto.websocket.WSResumeData;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WsRetrofit {
    private static final Logger logger = LoggerFactory.getLogger("WsRetrofit");
    /**
     * Every write call shares this mapper, including the calls made from heartbeat threads.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**建立单个session的websocket链接
     * @param session
     * 需要启动的session会话*/
    public static void startWs(Session session){
        // A new OkHttpClient is built per session, so each shard gets its own connection pool and
        // dispatcher.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(session.getToken().timeout(), TimeUnit.SECONDS)
                .writeTimeout(session.getToken().timeout(), TimeUnit.SECONDS)
                .connectTimeout(session.getToken().timeout(), TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .get()
                .url(session.getUrl())
                .build();
        WebSocket ws = httpClient.newWebSocket(request, new MyListener(session));
        // Identify, or resume for a session that has an id, is sent straight away without waiting
        // for the open callback. OkHttp queues the text until the socket is open.
        if (session.getId().isEmpty()) identify(ws,session); else resume(ws,session);
    }

    /**
     * Returns nothing: if JSON serialisation fails, the error is logged and the payload is not
     * sent.
     */
    private static void write(WebSocket webSocket, WSPayload payload, Session session) {
        try {
            webSocket.send(objectMapper.writeValueAsString(payload));
            // 负载可能含有token，不写入日志
            logger.info("{}(session)写入[{}]信息", session.getId(), WSOPCode.ofValue(payload.getOpCode()));
        } catch (JsonProcessingException e) {
            logger.error(e.getMessage());
        }

    }

    /**定时发送心跳包
     * @param webSocket
     * 用于写入的websocket
     * @param session
     * 会话
     * */
    public static void hello(WebSocket webSocket,Session session) {
        try {
            //启动成功后开始定时发送心跳包

            // Starts one virtual thread per call, sending a heartbeat every 33 seconds until the
            // thread is interrupted. Each beat carries the last sequence number in its data.
            Thread.startVirtualThread(() -> {
                while (true) {
                    try {
                        // The sequence is read again on every beat, so an update to the session's
                        // last sequence shows up in the next heartbeat.
                        write(webSocket, new WSPayload<>(WSOPCode.WSHeartbeat.getValue(), 0L, "", session.getLastSeq(), null), session);
                        // The sleep follows the write, so the first beat goes out immediately.
                        Thread.sleep(33000);
                    } catch (InterruptedException e) {
                        logger.error(e.getMessage());
                        return;
                    }
                }

            });
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    public static void resume(WebSocket webSocket, Session session) {
        // Resume reuses the session id and the last sequence seen, together with the token's real
        // string.
        WSResumeData data = new WSResumeData(session.getToken().getRealString(),session.getId(), session.getLastSeq());
        WSPayload<WSResumeData> resumePayload = new WSPayload<>(WSOPCode.WSResume.getValue(), 0L, "", data, null);
        logger.info("正在恢复连接...");
        write(webSocket,resumePayload, session);

    }
    public static void identify(WebSocket webSocket,Session session) {

        // An intent of IntentNone is replaced by IntentGuilds. Only this local reference changes,
        // so the caller's Session keeps its original intent.
        if (session.getIntent() == Intent.IntentNone.getValue()){
            session = new Session(session.getId(), session.getUrl(), session.getToken(), Intent.IntentGuilds.getValue(), session.getLastSeq(), session.getShards());
        }
        // The shard is sent as a two-element array [shardID, shardCount], for example [1, 2] for
        // the second of two shards.
        Long[] shard = new Long[]{session.getShards().shardID(), session.getShards().shardCount()};
        WSIdentityData data = new WSIdentityData(session.getToken().getRealString(), session.getIntent(), shard, null);
        WSPayload<WSIdentityData> identityPayload = new WSPayload<>(WSOPCode.WSIdentity.getValue(), 0L, "", data, null);
        logger.info("正在进行鉴权...");
        write(webSocket,identityPayload,session);
    }
}
