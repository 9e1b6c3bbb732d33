/*
 * Runs a gateway client over OkHttp. init() stores the session, creates the heartbeat Timer and
 * opens the socket. Each text frame goes from the listener to websocketEventDispatcher, which
 * records the sequence number and then finds the event type's DTO class. If a class is found, it
 * hands the raw text to every handler registered for that class; if not, it acts on the op code:
 * Hello reschedules the heartbeat, Reconnect reopens and resumes, and InvalidSession
 * re-identifies. State is shared through the static handler registry and the single
 * WebsocketApiData instance, so init() must run before connect(), identify(), resume() or write().
 */
package cn.drarotec.websocket.v1.service;

import cn.drarotec.dto.audio.AudioAction;
import cn.drarotec.dto.channel.Channel;
import cn.drarotec.dto.forum.ForumAuditResult;
import cn.drarotec.dto.forum.Post;
import cn.drarotec.dto.forum.Reply;
import cn.drarotec.dto.guild.Guild;
import cn.drarotec.dto.interaction.Interaction;
import cn.drarotec.dto.member.Member;
import cn.drarotec.dto.message.Message;
import cn.drarotec.dto.message.MessageAudit;
import cn.drarotec.dto.message.MessageDelete;
import cn.drarotec.dto.websocket.Intent;
import cn.drarotec.dto.websocket.Session;
import cn.drarotec.dto.websocket.WSEvent;
import cn.drarotec.dto.websocket.WSEventType;
import cn.drarotec.dto.websocket.WSHelloData;
import cn.drarotec.dto.websocket.WSIdentityData;
import cn.drarotec.dto.websocket.WSOPCode;
import cn.drarotec.dto.websocket.WSPayload;
import cn.drarotec.dto.websocket.WSReadyData;
import cn.drarotec.dto.websocket.WSResumeData;
import cn.drarotec.websocket.v1.WebsocketApi;
import cn.drarotec.websocket.v1.WebsocketApiData;
import cn.drarotec.websocket.v1.handler.AbstractWebsocketHandler;
import cn.drarotec.websocket.v1.handler.ReadyHandler;
import cn.drarotec.websocket.v1.handler.WebsocketHandler;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import lombok.Getter;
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

/**
 * @fileName:WebsocketService.java
 * @description: websocket的具体实现
 */
@SuppressWarnings("unchecked")
public class WebsocketService implements WebsocketApi {


    private static final Logger logger = LoggerFactory.getLogger("WebsocketService");
    /**
     * Registry keyed by event DTO class. Registration calls add handlers to these lists, as
     * ReadyHandler does below. The map is static, so every service instance shares it. Every class
     * that WSEvent.eventClassMap can return needs a key here, because the dispatcher loops over
     * the fetched list without a null check.
     */
    public static final Map<Class<?>, List<AbstractWebsocketHandler<?>>> handlers = new HashMap<>() ;



    static {
        /*初始化handlers*/
        handlers.put(Guild.class, new ArrayList<>());
        handlers.put(Message.class, new ArrayList<>());
        handlers.put(MessageDelete.class, new ArrayList<>());
        handlers.put(MessageAudit.class, new ArrayList<>());
        handlers.put(Channel.class, new ArrayList<>());
        handlers.put(Member.class, new ArrayList<>());
        handlers.put(AudioAction.class, new ArrayList<>());
        handlers.put(cn.drarotec.dto.forum.Thread.class, new ArrayList<>());
        handlers.put(Post.class, new ArrayList<>());
        handlers.put(Reply.class, new ArrayList<>());
        handlers.put(ForumAuditResult.class, new ArrayList<>());
        handlers.put(Interaction.class, new ArrayList<>());
        handlers.put(WSReadyData.class, new ArrayList<>());
        handlers.put(WSHelloData.class, new ArrayList<>());
        handlers.put(WSPayload.class, new ArrayList<>());
        /*内置ready handler*/
        new ReadyHandler().registry();

    }

    /**
     * The holder is final, so it outlives reconnects; setupWebsocketClient only swaps its
     * connection.
     */
    @Getter
    private final WebsocketApiData websocketApiData = new WebsocketApiData() ;

    /*负责处理消息和心跳等信息的线程池*/
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);



    /**
     * 接收websocket消息
     */
    private class MyWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Runs on OkHttp's reader thread, so registered handlers run synchronously there; only
            // Hello work is moved to the pool.
            websocketEventDispatcher(text);

            super.onMessage(webSocket, text);
        }

        /**
         * Binary frames are not dispatched; only text frames reach the dispatcher.
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }

        /**
         * Closing and closed events only reach the base class; nothing here reconnects or stops
         * the heartbeat.
         */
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
            // A failure with no response (a network error or timeout) is logged with its cause.
            if (response != null && response.body() != null) {
                // The content type is taken before string() consumes the body, so an equal body
                // can be rebuilt for the base class.
                MediaType mediaType = response.body().contentType();
                try {
                    String responseString = response.body().string();
                    // Codes above 209 are logged as warnings; any code is still passed on to the
                    // base class. A response whose body is null matches neither branch and is not
                    // logged.
                    if (response.code() > 209) {
                        logger.warn("请求错误, 错误内容为:{}", responseString);
                    }
                    super.onFailure(webSocket, t, response.newBuilder()
                            .body(ResponseBody.create(mediaType, responseString))
                            .build());

                } catch (IOException e) {
                    // If reading the body fails, the base class is not called.
                    e.printStackTrace();

                }
            } else if (response == null) {
                logger.error("连接失败", t);
            }
        }
    }


    /**
     * 事件派发
     * @param text 接收到的消息内容
     */
    private void websocketEventDispatcher(String text){
        try {
            // The payload is parsed without a data type; handlers later parse the raw text
            // themselves.
            WSPayload wsPayload = mapper.readValue(text, WSPayload.class);

            // A sequence of 0 or less leaves lastSeq unchanged, so heartbeats and resume keep the
            // last positive value.
            if( wsPayload.getSeq() > 0){
                // 更新sesion
                this.session().setLastSeq(wsPayload.getSeq());
            }

            WSEventType wsEventType = WSEventType.ofValue(wsPayload.getType());
            // Event types with no DTO class in eventClassMap, control frames among them, take the
            // op-code path.
            Class clazz = WSEvent.eventClassMap.get(wsEventType);
            if( clazz == null){ // 内置消息
                buildInHandler(wsPayload);
            }else{
               List<AbstractWebsocketHandler<?>> handlerList = handlers.get(clazz) ;

               // Handlers run in the order they were registered, and each one gets the unparsed
               // text.
               for( WebsocketHandler handler : handlerList){
                   handler.handle(text, this);
               }

            }
        } catch (JsonProcessingException e) {
            // A frame that fails to parse is printed and dropped.
            e.printStackTrace();
        }
    }


    /**
     * 处理内置消息
     * @param payload  消息payload
     */
    private void buildInHandler( WSPayload payload ) throws JsonProcessingException{
        // Op codes other than the three below are ignored.
        WSOPCode wsOPCode = WSOPCode.ofValue( payload.getOpCode()) ;
        switch (wsOPCode) {
            case WSHello:
                // 处理心跳逻辑
                this.fixedThreadPool.execute( () -> {
                    // convertValue maps the already parsed data tree onto WSHelloData, with no
                    // second read of the text.
                    WSHelloData helloData = mapper.convertValue(payload.getData(), WSHelloData.class) ;
                    // The server-supplied interval replaces the task already scheduled.
                    keepHeart(helloData.heartbeatInterval());
                });
            break;
            // A new socket replaces conn using the same session URL, and resume is written right
            // after it is requested. The old connection is not closed here.
            case WSReconnect:
                /*服务端将关闭当前连接, 在新连接上恢复*/
                setupWebsocketClient(this.session());
                resume() ;

            break;
            case WSInvalidSession:
                // Sends a fresh identify on the current connection; the result is ignored.
                this.identify();
                break;

            default:
                break;
        }
    }

    /**
     * 保持心跳连接
     */
    private synchronized void keepHeart(int period){
        // Beats are sent at 80% of the period, e.g. 41250 ms gives 33000 ms. Every call cancels
        // the Timer and its earlier task, and schedules on a new one.
        logger.info("启动心跳进程成功,即将以{}ms的间隔发送心跳...", (period * 4L) / 5L);
        // Needs the Timer that init() set. The method is synchronized so the connect and Hello
        // pool tasks cannot interleave cancelling and replacing the ticker.
        websocketApiData.getHeartBeatTicker().cancel();
        websocketApiData.setHeartBeatTicker(new Timer());
        // The first beat comes after 1000 ms. schedule with a period runs at fixed delay, so a
        // late beat pushes the later ones back.
        websocketApiData.getHeartBeatTicker().schedule( new TimerTask() {
            @Override
            public void run() {
                WSPayload<Long> wsPayload = new WSPayload<>() ;
                wsPayload.setOpCode(WSOPCode.WSHeartbeat.getValue());
                // lastSeq is read when each beat fires, not when the task is scheduled.
                wsPayload.setData( session().getLastSeq());

                write(wsPayload);
            }
        } , 1000L  , (period*4L)/5L) ;
    }


    /**
     * set up websocket client;
     * @param session 已经open成功的session
     */
    private void setupWebsocketClient(Session session ){
        // Each connection builds its own client with 3-second timeouts.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();

        // newWebSocket returns at once and connects in the background; results arrive through the
        // listener.
        WebSocket websocket = httpClient.newWebSocket(
                new Request.Builder().get().url(session.getUrl()).build(),
                new MyWebSocketListener()
        );

        // write() always uses the latest socket stored here.
        this.websocketApiData.setConn(websocket);
    }


    /**
     * @param session wss session
     * @return result self;
     */
    public WebsocketApi init(Session session){
        // Session and ticker must be set before connecting, because listener callbacks read the
        // session and Hello schedules on the ticker. new Timer() starts a non-daemon thread, and a
        // pool that close() shut down is made anew.
        this.websocketApiData.setSession( session);
        this.websocketApiData.setHeartBeatTicker( new Timer());
        if (fixedThreadPool.isShutdown()) fixedThreadPool = Executors.newFixedThreadPool(3);

        setupWebsocketClient(session);  // 建立连接

        // Returning this lets init(session).connect() be chained.
        return this;
    }

    /**
     * 在线程池中启动心跳
     */
    @Override
    public void connect() {

        fixedThreadPool.execute(() -> {
            // This fixed period (33000 ms beats) runs until the Hello interval replaces it.
            keepHeart(41250) ;
        });


    }



    @Override
    public boolean identify() {
        // An intent equal to IntentNone is replaced with IntentGuilds on the session itself, so
        // later identifies send the same value.
        Session session = this.session() ;
        // 未传入 intent 的情况下，通过set来修改
        if( session.getIntent() == Intent.IntentNone.getValue()){
            // 设置不需要intent的消息
            session.setIntent( Intent.IntentGuilds.getValue() ) ;
        }
        WSIdentityData data = new WSIdentityData();
        data.setToken(  session.getToken().getRealString());
        data.setIntents( session.getIntent());
        // The pair is [shard id, shard count]; for example, shard 0 of 1 gives [0, 1].
        Long[] shard = {session.getShards().shardID(), session.getShards().shardCount()};

        data.setShard( shard) ;

        WSPayload<WSIdentityData> payload = new WSPayload<>(data) ;
        payload.setData(data);
        payload.setOpCode(WSOPCode.WSIdentity.getValue());
        payload.setType("");

        logger.info("正在进行鉴权...");
        // true only means OkHttp queued the frame; the Ready event comes later through the
        // dispatcher.
        return write( payload );
    }

    @Override
    public Session session() {
        return this.websocketApiData.getSession() ;
    }

    /**
     * 如果恢复失败,重新连接
     * @return 是否成功resume
     */
    @Override
    public boolean resume() {
        // Resume sends the token, session id and the last positive sequence that the dispatcher
        // recorded.
        Session session =this.session() ;

        WSResumeData data = new WSResumeData()  ;
        data.setToken(  session.getToken().getRealString());
        data.setSessionId(session.getId());
        data.setSeq(session.getLastSeq());

        WSPayload<WSResumeData> payload = new WSPayload<>(data) ;
        payload.setData(data);
        payload.setOpCode(WSOPCode.WSResume.getValue());
        payload.setType("");

        logger.info("正在恢复连接...");
        return write( payload );
    }

    @Override
    public boolean write(WSPayload payload ){
        try {
            // If serialization fails, nothing is sent and the method returns false.
            String json = mapper.writeValueAsString( payload );
            // OkHttp's send returns false when the socket is closing or failed, or when its
            // outgoing buffer is full.
            boolean send = websocketApiData.getConn().send(json);
            WSOPCode opCode = WSOPCode.ofValue(payload.getOpCode());
            // 鉴权和恢复的消息带有token,不写入日志
            boolean hasToken = opCode == WSOPCode.WSIdentity || opCode == WSOPCode.WSResume;
            // Log lines are tagged with the session id so that several sessions can be told apart.
            logger.info("{}(session)写入[{}]信息:{}", websocketApiData.getSession().getId(),
                    opCode, hasToken ? "******" : json);
            return send ;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public boolean close(){
        // 1000 is the normal-closure status. OkHttp returns false if closing already started.
        // The heartbeat Timer and the pool stop with the connection; init() starts a new Timer.
        websocketApiData.getHeartBeatTicker().cancel();
        // Tasks already queued still finish. Until init() makes a new pool, a Hello that arrives
        // would be rejected by execute.
        fixedThreadPool.shutdown();
        return websocketApiData.getConn().close( 1000 , null );
    }
}
