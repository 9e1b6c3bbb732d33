/*
 * Builds a static table from each gateway event type to the class its payload d is read into; the
 * table is filled once, in the static initializer, when WSEvent is first used. For dispatch
 * frames, MyListener looks up this table to pick which handler list in WsClient.HANDLERS runs.
 * allEventToIntent folds the intent of every key into one bitmask for identifying.
 */
package cn.drarotec.dto.websocket;

import cn.drarotec.dto.audio.AudioAction;
import cn.drarotec.dto.channel.Channel;
import cn.drarotec.dto.forum.ForumAuditResult;
import cn.drarotec.dto.forum.Post;
import cn.drarotec.dto.forum.Reply;
import cn.drarotec.dto.forum.Thread;
import cn.drarotec.dto.guild.Guild;
import cn.drarotec.dto.interaction.Interaction;
import cn.drarotec.dto.member.Member;
import cn.drarotec.dto.message.Message;
import cn.drarotec.dto.message.MessageAudit;
import cn.drarotec.dto.message.MessageDelete;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each event type to the class its d is read as; handlers are registered under that class.
 */
public class WSEvent {
    /**
     * Several event types share one class, so the map is many-to-one: a handler registered on
     * Message.class, for instance, receives all three message-create events.
     */
    public static final Map<WSEventType, Class<?>> eventClassMap = new HashMap<>();

    static {
        // READY's d is read as WSReadyData; MyListener also takes the session id from it before
        // any handler runs.
        eventClassMap.put(WSEventType.EventReady, WSReadyData.class);
        eventClassMap.put(WSEventType.EventGuildCreate, Guild.class);
        eventClassMap.put(WSEventType.EventGuildUpdate, Guild.class);
        eventClassMap.put(WSEventType.EventGuildDelete, Guild.class);
        eventClassMap.put(WSEventType.EventChannelCreate, Channel.class);
        eventClassMap.put(WSEventType.EventChannelUpdate, Channel.class);
        eventClassMap.put(WSEventType.EventChannelDelete, Channel.class);
        eventClassMap.put(WSEventType.EventGuildMemberAdd, Member.class);
        eventClassMap.put(WSEventType.EventGuildMemberUpdate, Member.class);
        eventClassMap.put(WSEventType.EventGuildMemberRemove, Member.class);
        eventClassMap.put(WSEventType.EventMessageCreate, Message.class);
        eventClassMap.put(WSEventType.EventAtMessageCreate, Message.class);
        eventClassMap.put(WSEventType.EventDirectMessageCreate, Message.class);
        // The three delete types share MessageDelete even though WSEventType files them under
        // different intents.
        eventClassMap.put(WSEventType.EventMessageDelete, MessageDelete.class);
        eventClassMap.put(WSEventType.EventPublicMessageDelete, MessageDelete.class);
        eventClassMap.put(WSEventType.EventDirectMessageDelete, MessageDelete.class);
        eventClassMap.put(WSEventType.EventMessageAuditPass, MessageAudit.class);
        eventClassMap.put(WSEventType.EventMessageAuditReject, MessageAudit.class);
        eventClassMap.put(WSEventType.EventAudioStart, AudioAction.class);
        eventClassMap.put(WSEventType.EventAudioFinish, AudioAction.class);
        eventClassMap.put(WSEventType.EventAudioOnMic, AudioAction.class);
        eventClassMap.put(WSEventType.EventAudioOffMic, AudioAction.class);
        eventClassMap.put(WSEventType.EventForumThreadCreate, Thread.class);
        eventClassMap.put(WSEventType.EventForumThreadUpdate, Thread.class);
        eventClassMap.put(WSEventType.EventForumThreadDelete, Thread.class);
        eventClassMap.put(WSEventType.EventForumPostCreate, Post.class);
        eventClassMap.put(WSEventType.EventForumPostDelete, Post.class);
        eventClassMap.put(WSEventType.EventForumReplyCreate, Reply.class);
        eventClassMap.put(WSEventType.EventForumReplyDelete, Reply.class);
        eventClassMap.put(WSEventType.EventForumAuditResult, ForumAuditResult.class);
        eventClassMap.put(WSEventType.EventInteractionCreate, Interaction.class);
        // The last three keys are protocol frames rather than dispatch types; invalid-session and
        // heartbeat-ack frames are read as a bare WSPayload.
        eventClassMap.put(WSEventType.EventHello, WSHelloData.class);
        eventClassMap.put(WSEventType.EventInvalidSession, WSPayload.class);
        eventClassMap.put(WSEventType.EventHeartbeatAck, WSPayload.class);
    }

    /**
     * 订阅全部事件所需的 intents
     */
    public static int allEventToIntent() {
        // ORs the intent value of every key, starting from 0. For example, keys with intent values
        // 1, 4 and 4 give 0|1|4|4 = 5. Repeated intents collapse because OR is idempotent, and an
        // empty map would give 0.
        return eventClassMap.keySet().stream().mapToInt(type -> type.getIntent().getValue()).reduce(0, (a, b) -> a | b);
    }
}
