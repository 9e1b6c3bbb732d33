/*
 * Starts the bot's websocket shards: startClient asks the gateway for a URL and a shard count,
 * builds one Session per shard and hands each Session to WsRetrofit.startWs. HANDLERS maps each
 * event payload class to a list of WsHandler, and every list starts empty.
 */
package cn.drarotec.websocket.v1;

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
import cn.drarotec.dto.websocket.Session;
import cn.drarotec.dto.websocket.ShardConfig;
import cn.drarotec.dto.websocket.WSEvent;
import cn.drarotec.dto.websocket.WSHelloData;
import cn.drarotec.dto.websocket.WSPayload;
import cn.drarotec.dto.websocket.WebsocketAP;
import cn.drarotec.openapi.v1.OpenClient;
import cn.drarotec.openapi.v1.service.WsService;
import cn.drarotec.token.Token;
import cn.drarotec.websocket.handler.WsHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * WS客户端管理，启动管理多个WSRetrofit并接收处理其产生的事件
 */
public class WsClient {


    //HANDLERS记录监听的事件与处理方法的映射
    public static final HashMap<Class<?>, ArrayList<WsHandler>> HANDLERS;

    static {
        // The keys are fixed here, so a lookup for a class not listed returns null rather than an
        // empty list.
        HANDLERS = new HashMap<>();
        HANDLERS.put(Guild.class, new ArrayList<>());
        HANDLERS.put(Message.class, new ArrayList<>());
        HANDLERS.put(MessageDelete.class, new ArrayList<>());
        HANDLERS.put(MessageAudit.class, new ArrayList<>());
        HANDLERS.put(Channel.class, new ArrayList<>());
        HANDLERS.put(Member.class, new ArrayList<>());
        HANDLERS.put(AudioAction.class, new ArrayList<>());
        HANDLERS.put(cn.drarotec.dto.forum.Thread.class, new ArrayList<>());
        HANDLERS.put(Post.class, new ArrayList<>());
        HANDLERS.put(Reply.class, new ArrayList<>());
        HANDLERS.put(ForumAuditResult.class, new ArrayList<>());
        HANDLERS.put(Interaction.class, new ArrayList<>());
        
        // Gateway protocol types, the hello data and raw payloads, get handler lists alongside the
        // dispatch events.
        HANDLERS.put(WSHelloData.class, new ArrayList<>());
        HANDLERS.put(WSPayload.class,new ArrayList<>());

    }

    private static final long concurrencyTimeWindowSec = 2;
    private static final Logger logger = LoggerFactory.getLogger("WsClient");

    public static void startClient() {
        WsService wsService = OpenClient.getService(WsService.class);
        // Every shard's Session shares this one token.
        Token token = Token.loadFromConfig(null, Token.Type.TYPE_BOT);
        try {
            Response<WebsocketAP> response = wsService.ws().execute();//阻塞获取
            WebsocketAP apiInfo = response.body();
            // A non-success status has no body: it is logged like a network error.
            if (apiInfo == null) {
                logger.error("获取网关信息失败: {}", response.code());
                return;
            }
            logger.info("即将启动{}个sessions...", apiInfo.shards());
            // Shard ids run from 0 to shards()-1, each paired with the total count; for example, 2
            // shards give ShardConfig(0,2) and ShardConfig(1,2).
            for (int i = 0; i < apiInfo.shards(); i++) {
                ShardConfig shards = new ShardConfig(i, apiInfo.shards());
                // The empty id makes startWs identify rather than resume. Every intent from
                // WSEvent is requested, and the last sequence starts at 1.
                Session session = new Session("", apiInfo.url(), token, WSEvent.allEventToIntent(), 1L, shards);
                WsRetrofit.startWs(session);
            }
        } catch (IOException e) {
            // Only the blocking gateway request throws IOException here, so reaching this catch
            // means no shard has been started.
            logger.error(e.getMessage());
        }
    }

    /**
     * Gives whole seconds between connection starts: the window divided by maxConcurrency,
     * rounded, with 0 read as 1 and a result of at least 1. For example, 2/4 = 0.5 rounds to 1,
     * and 2/5 = 0.4 rounds to 0, which becomes 1.
     */
    private long calcInterval(long maxConcurrency) {
        if (maxConcurrency == 0) {
            maxConcurrency = 1;
        }
        //并发创建连接的最小时间窗
        //计算需要的时间间隔 = 时间窗/最大并发数
        final float interval = (float) concurrencyTimeWindowSec / maxConcurrency;
        int i = Math.round(interval);
        if (i <= 0) {
            i = 1;
        }
        return i;
    }

}
