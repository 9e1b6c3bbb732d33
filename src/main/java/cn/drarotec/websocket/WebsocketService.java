/*
 * Drives the gateway session. On connect it reads session-start limits from the REST gateway,
 * sends either an Identify or a Resume payload over the shared socket, and then starts a periodic
 * heartbeat. A static registry maps payload classes to handler lists; it is filled at class load
 * with empty lists for the known classes and three default handlers, and WebsocketManager reads it
 * to dispatch each frame. Session id, sequence, shard numbers and the last delay all come from
 * BotConfig.DEFAULT, which the heartbeat also stores after each beat.
 */
package cn.drarotec.websocket;

import cn.drarotec.config.BotConfig;
import cn.drarotec.dto.audio.AudioAction;
import cn.drarotec.dto.channel.Channel;
import cn.drarotec.dto.guild.Guild;
import cn.drarotec.dto.member.Member;
import cn.drarotec.dto.message.Message;
import cn.drarotec.dto.websocket.WSEvent;
import cn.drarotec.dto.websocket.WSHelloData;
import cn.drarotec.dto.websocket.WSIdentityData;
import cn.drarotec.dto.websocket.WSOPCode;
import cn.drarotec.dto.websocket.WSPayload;
import cn.drarotec.dto.websocket.WSReadyData;
import cn.drarotec.dto.websocket.WSResumeData;
import cn.drarotec.dto.websocket.WebsocketAP;
import cn.drarotec.openapi.GatewayService;
import cn.drarotec.openapi.v1.OpenClient;
import cn.drarotec.websocket.handler.HelloHandler;
import cn.drarotec.websocket.handler.PlayLoadHandler;
import cn.drarotec.websocket.handler.ReadyHandler;
import cn.drarotec.websocket.handler.WebsocketHandler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.WebSocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebsocketService {
    /**
     * Shared by every instance; while it is false the timer keeps firing but sends nothing.
     */
    private static final AtomicBoolean HeartBeatFlag = new AtomicBoolean(true);
    /**
     * Each connect submits one short task here, and that task only schedules a Timer before
     * returning.
     */
    private static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
    private static final Logger logger = LoggerFactory.getLogger("websocketService");
    //当前的心跳定时器, 每次connect都替换上一次的
    private static Timer timer;

    //Class-WebsocketHandler映射表
    public static Map<Class<?>, List<WebsocketHandler>> CLASS_HANDLER_MAP = new HashMap<>();

    static {
        // Every known class gets an empty list up front, so later register calls, such as those in
        // the demo, have a list to join.
        CLASS_HANDLER_MAP.put(Guild.class, new ArrayList<>());
        CLASS_HANDLER_MAP.put(Message.class, new ArrayList<>());
        CLASS_HANDLER_MAP.put(Channel.class, new ArrayList<>());
        CLASS_HANDLER_MAP.put(Member.class, new ArrayList<>());
        CLASS_HANDLER_MAP.put(AudioAction.class, new ArrayList<>());
        //默认Handler
        CLASS_HANDLER_MAP.put(WSReadyData.class, new ArrayList<>());
        CLASS_HANDLER_MAP.put(WSHelloData.class, new ArrayList<>());
        CLASS_HANDLER_MAP.put(WSPayload.class, new ArrayList<>());
        // The default handlers are registered only after every list has been put in place.
        new ReadyHandler().register();
        new HelloHandler().register();
        new PlayLoadHandler().register();
    }

    public void checkIdentity(int intents, long nowShard, long totalShard) {
        // The shard pair is sent as [nowShard, totalShard], for example [0, 1] for a bot with a
        // single shard.
        List<Long> shardList = new ArrayList<Long>() {{add(nowShard);add(totalShard);}};
        // Fetching the socket may open it, because Singleton is initialized on first use.
        WebSocket webSocket = WebsocketManager.getInstance();
        WSIdentityData wsIdentityData = new WSIdentityData();
        wsIdentityData.setIntents(intents);
        wsIdentityData.setToken(BotConfig.DEFAULT.formatBetterToken());
        wsIdentityData.setShard(shardList.toArray(new Long[0]));
        WSPayload<WSIdentityData> wsPayload = new WSPayload<>();
        wsPayload.setOpCode(WSOPCode.WSIdentity.getValue());
        wsPayload.setData(wsIdentityData);
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(wsPayload);
            // send only queues the frame; if the socket has already closed or failed, it returns
            // false and the Identify is not sent.
            webSocket.send(json);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // This line is logged even when serialization failed above.
        logger.info("正在获取新的session");
    }

    private void resume() {
        WSResumeData wsResumeData = new WSResumeData();
        wsResumeData.setToken(BotConfig.DEFAULT.formatBetterToken());
        wsResumeData.setSessionId(BotConfig.DEFAULT.getSessionId());
        wsResumeData.setSeq(BotConfig.DEFAULT.getSeq());

        WSPayload<WSResumeData> wsPayload = new WSPayload<>();
        wsPayload.setOpCode(WSOPCode.WSResume.getValue());
        // The seq is set both inside the resume data and on the outer payload.
        wsPayload.setSeq(BotConfig.DEFAULT.getSeq());
        wsPayload.setData(wsResumeData);

        try {
            WebsocketManager.getInstance().send(new ObjectMapper().writeValueAsString(wsPayload));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        logger.info("正在恢复连接");
    }

    /**
     * 订阅全部事件并连接
     */
    public void connect() {
        // The intents are built from every known event, and the shard values come from the config.
        connect(WSEvent.allEventToIntent(), BotConfig.DEFAULT.getNowShard(), BotConfig.DEFAULT.getTotalShard());
    }

    /**
     * 连接， 自动进行是否重连
     *
     */
    public void connect(int intents) {
        connect(intents, BotConfig.DEFAULT.getNowShard(), BotConfig.DEFAULT.getTotalShard());
    }
    public void connect(int intents, long nowShard, long totalShard) {
        try {
            // Identify is chosen when total equals remaining or no session id is stored; otherwise
            // the session is resumed. For example, total 1000, remaining 998 and a stored id lead
            // to resume.
            WebsocketAP result = OpenClient.getService(GatewayService.class).getWebsocketGatewayAP().execute().body();
            //判断是否需要重连
            if (Objects.requireNonNull(result).sessionStartLimit().total() == result.sessionStartLimit().remaining()
                    || BotConfig.DEFAULT.getSessionId() == null || BotConfig.DEFAULT.getSessionId().isEmpty())
                checkIdentity(intents, nowShard, totalShard);
            else resume();
            // The heartbeat starts after either payload is queued, even when serialization of that
            // payload failed.
            newThreadKeepHeart();
        } catch (IOException e) {
            // A failed gateway request skips both the handshake and the heartbeat.
            e.printStackTrace();
        }
    }

    private void keepHeart() {
        logger.info("启动心跳进程成功, 当前是否显示心跳信息为{}(无论是否显示都会发送心跳)", BotConfig.DEFAULT.getDisplayHeart());
        // The timer of an earlier connect is cancelled, so no beats go to a socket it captured.
        if (timer != null) timer.cancel();
        // new Timer() runs on its own non-daemon thread, which keeps the JVM alive while beats are
        // scheduled.
        timer = new Timer();
        ObjectMapper mapper = new ObjectMapper();
        // The socket is captured once; the timer keeps sending to it until the next connect.
        WebSocket webSocket = WebsocketManager.getInstance();
        // The first beat comes after 1 s, then every four fifths of the last delay: a delay of
        // 41250 ms gives a period of 33000 ms. A period of zero or less makes schedule throw.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (HeartBeatFlag.get()) {
                    WSPayload<Long> wsPayload = new WSPayload<>();
                    wsPayload.setOpCode(WSOPCode.WSHeartbeat.getValue());
                    // The heartbeat carries the latest seq that dispatch stored.
                    wsPayload.setData(BotConfig.DEFAULT.getSeq());
                    try {
                        webSocket.send(mapper.writeValueAsString(wsPayload));
                        if (BotConfig.DEFAULT.getDisplayHeart()) logger.info("发送心跳成功");
                        // Each beat also stores the config, so the saved seq is refreshed at the
                        // heartbeat rate.
                        BotConfig.storeTo(BotConfig.DEFAULT, null);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000L, BotConfig.DEFAULT.getLastDelay() * 4L / 5L);
    }

    private void newThreadKeepHeart() {
        // The pool thread only sets up the Timer; the beats themselves run on the Timer's thread.
        fixedThreadPool.execute(this::keepHeart);
    }

    public void switchHeartFlag() {
        // Toggles pausing; after switching back, beats resume on the next timer tick.
        HeartBeatFlag.set(!HeartBeatFlag.get());
    }
}
