/*
 * Holds the one OkHttp websocket to the bot gateway and routes each text frame it receives to the
 * handlers registered for that event's payload class. The socket is opened the first time the
 * holder is touched, using the gateway URL fetched over the REST client or a fixed fallback
 * address, and setInstance can swap in another socket. Each text frame is parsed as a WSPayload,
 * its sequence number is saved in BotConfig and its event type is resolved. Then every handler
 * that WebsocketService's map lists for the mapped class is called with the raw text.
 */
package cn.drarotec.websocket;

import cn.drarotec.config.BotConfig;
import cn.drarotec.dto.websocket.WSEvent;
import cn.drarotec.dto.websocket.WSEventType;
import cn.drarotec.dto.websocket.WSOPCode;
import cn.drarotec.dto.websocket.WSPayload;
import cn.drarotec.dto.websocket.WSUrl;
import cn.drarotec.openapi.GatewayService;
import cn.drarotec.openapi.v1.OpenClient;
import cn.drarotec.websocket.handler.WebsocketHandler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebsocketManager {
    private static final Logger logger = LoggerFactory.getLogger("websocketManager");
    private WebsocketManager() {}
    /**
     * Listener given to every socket this class opens; only text frames and failures are acted on,
     * and the other callbacks just defer to the base class.
     */
    private static class MyWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Dispatch runs before super on OkHttp's reader thread, so a slow handler delays the
            // reading of the next frame.
            websocketEventDispatch(text);
            super.onMessage(webSocket, text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
        }
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
            // Only failures that carry a response body reach super; one with no response (a
            // network error or timeout) is logged with its cause.
            if (response != null) {
                if (response.body() != null) {
                    MediaType mediaType = response.body().contentType();
                    try {
                        // A response body can be read only once, so it is read into a string here
                        // and a copy of the response is rebuilt from it for super.
                        String responseString = response.body().string();
                        // Any status above 209 is logged as a request error: for example, a 401
                        // handshake refusal logs its body, while a 204 does not.
                        if (response.code() > 209)
                            logger.warn("请求错误, 错误内容为:{}", responseString);
                        super.onFailure(webSocket, t, response.newBuilder().body(ResponseBody.create(mediaType, responseString)).build());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                logger.error("连接失败", t);
            }
        }
    }
    /**
     * Enum holder: the JVM runs the constructor once, when Singleton is first touched, so the
     * first getInstance or setInstance call opens the socket.
     */
    private enum Singleton {
        INSTANCE;

        private Singleton() {
            // Building the request blocks on a REST call to the gateway, and each socket gets its
            // own newly built client.
            this.webSocket = getOkHttpClient().newWebSocket(getRequest(), new MyWebSocketListener());
            // A plain "hello" text frame is queued right after the socket is created; OkHttp holds
            // it until the connection is open.
            this.webSocket.send("hello");
        }
        private WebSocket webSocket;

        public static WebSocket getInstance() {
            return INSTANCE.webSocket;
        }
        public static void setInstance(WebSocket webSocket) {
            // Replacing the field leaves the previous socket as it was; it is not closed here.
            INSTANCE.webSocket = webSocket;
        }
    }
    public static WebSocket getInstance() {
        return Singleton.getInstance();
    }
    public static void setInstance(WebSocket webSocket) {
        Singleton.setInstance(webSocket);
    }

    public static void setInstance() {
        // Opens a fresh socket to the current gateway URL and makes it the shared one. If
        // Singleton was never touched before, its constructor first opens its own socket, which is
        // then replaced.
        setInstance(getOkHttpClient().newWebSocket(getRequest(), new MyWebSocketListener()));
    }

    private static OkHttpClient getOkHttpClient() {
        // Each call builds a new client with 3-second read, write and connect timeouts.
        return new OkHttpClient.Builder().readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS).connectTimeout(3, TimeUnit.SECONDS).build();
    }

    private static Request getRequest() {
        // Fallback address, used when the gateway lookup returns no body or throws.
        String url = "wss://api.sgroup.qq.com/websocket/";
        try {
            WSUrl wsUrl = OpenClient.getService(GatewayService.class).getWebsocketGateway().execute().body();
            // Retrofit gives a null body for a non-2xx response, and in that case the fallback URL
            // is kept.
            url = wsUrl == null ? url : wsUrl.url();
            return new Request.Builder().get().url(url).build();
        } catch (IOException e) {
            e.printStackTrace();
            return new Request.Builder().get().url(url).build();
        }
    }

    /**
     * 对每次Websocket Event进行事件转发
     * 这里复杂的映射关系，不建议下游修改
     *
     * @param text 文本
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void websocketEventDispatch(String text) {
        // A new mapper is made for each frame. The payload is read as a raw WSPayload, so its data
        // stays untyped and each handler receives the full text to parse into its own type.
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Only positive seq values overwrite the stored one, so a frame with seq 0 leaves the
            // last value in place for heartbeats and resume.
            WSPayload<Object> wsPayload = mapper.readValue(text, WSPayload.class);
            //获取事件类型
            WSEventType wsEventType = WSEventType.ofValue(wsPayload.getType());
            //设置seq
            if (wsPayload.getSeq() > 0)
                BotConfig.DEFAULT.setSeq(wsPayload.getSeq());
            //找不到事件
            if (wsEventType == null) {
                //如果不是，这是服务器返回的其他事件。
                if (!text.contains("heartbeat_interval") && !text.contains("\"op\":9") && !text.contains("\"op\":11"))
                    return;
                //有可能是其他事件
                wsEventType = WSEventType.ofValue(
                        wsPayload.getOpCode() == WSOPCode.WSHello.getValue()
                                ? "heartbeat_interval"
                                : wsPayload.getOpCode() == WSOPCode.WSInvalidSession.getValue()
                                ? "\"op\":9"
                                : "\"op\":11"
                );
                // For frames with no known type, the opcode picks a key: Hello maps to
                // "heartbeat_interval", Invalid Session to the op 9 string, and anything else to
                // the op 11 string. For example, a hello frame has no type, contains
                // heartbeat_interval and matches WSHello. If WSEventType has no entry for that
                // key, the frame is dropped.
                if (wsEventType == null)
                    return;
            }

            //获取对应事件映射的类型
            Class<?> clazz = WSEvent.eventClassMap.get(wsEventType);
            //事件转发, 没有注册列表的事件类型直接跳过
            for (WebsocketHandler websocketHandler : WebsocketService.CLASS_HANDLER_MAP.getOrDefault(clazz, List.of())) {
                // A class with no entry, including a null class, yields an empty list, so no
                // handler runs. A runtime exception from one handler stops the rest for this
                // frame.
                websocketHandler.handle(text);
            }
        } catch (JsonProcessingException e) {
            // A frame that is not valid JSON is printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
