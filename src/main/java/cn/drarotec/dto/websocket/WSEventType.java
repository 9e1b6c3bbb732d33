/*
 * Enumerates gateway event names, each paired with the Intent group a client must request to
 * receive it. ofValue turns the t string of a frame back into a constant, and getIntent feeds
 * WSEvent.allEventToIntent.
 */
package cn.drarotec.dto.websocket;

import java.util.Arrays;

/**
 * Gateway event types, the t of a dispatch frame, each with the intent that subscribes to it.
 * The last three are not event types: the old WebsocketManager looks them up for Hello, op 9 and
 * op 11 frames.
 */
public enum WSEventType {
    EventReady("READY", Intent.IntentNone),
    EventGuildCreate("GUILD_CREATE", Intent.IntentGuilds),
    EventGuildUpdate("GUILD_UPDATE", Intent.IntentGuilds),
    EventGuildDelete("GUILD_DELETE", Intent.IntentGuilds),
    EventChannelCreate("CHANNEL_CREATE", Intent.IntentGuilds),
    EventChannelUpdate("CHANNEL_UPDATE", Intent.IntentGuilds),
    EventChannelDelete("CHANNEL_DELETE", Intent.IntentGuilds),
    EventGuildMemberAdd("GUILD_MEMBER_ADD", Intent.IntentGuildMembers),
    EventGuildMemberUpdate("GUILD_MEMBER_UPDATE", Intent.IntentGuildMembers),
    EventGuildMemberRemove("GUILD_MEMBER_REMOVE", Intent.IntentGuildMembers),
    EventMessageCreate("MESSAGE_CREATE", Intent.IntentGuildMessages),
    /**
     * Each delete type sits under the same intent as its create type: MESSAGE_DELETE with guild
     * messages, PUBLIC_MESSAGE_DELETE with at-messages.
     */
    EventMessageDelete("MESSAGE_DELETE", Intent.IntentGuildMessages),
    EventAtMessageCreate("AT_MESSAGE_CREATE", Intent.IntentGuildAtMessage),
    EventPublicMessageDelete("PUBLIC_MESSAGE_DELETE", Intent.IntentGuildAtMessage),
    EventDirectMessageCreate("DIRECT_MESSAGE_CREATE", Intent.IntentDirectMessages),
    EventDirectMessageDelete("DIRECT_MESSAGE_DELETE", Intent.IntentDirectMessages),
    EventMessageAuditPass("MESSAGE_AUDIT_PASS", Intent.IntentAudit),
    EventMessageAuditReject("MESSAGE_AUDIT_REJECT", Intent.IntentAudit),
    EventAudioStart("AUDIO_START", Intent.IntentAudio),
    EventAudioFinish("AUDIO_FINISH", Intent.IntentAudio),
    EventAudioOnMic("AUDIO_ON_MIC", Intent.IntentAudio),
    EventAudioOffMic("AUDIO_OFF_MIC", Intent.IntentAudio),
    EventForumThreadCreate("FORUM_THREAD_CREATE", Intent.IntentForum),
    EventForumThreadUpdate("FORUM_THREAD_UPDATE", Intent.IntentForum),
    EventForumThreadDelete("FORUM_THREAD_DELETE", Intent.IntentForum),
    EventForumPostCreate("FORUM_POST_CREATE", Intent.IntentForum),
    EventForumPostDelete("FORUM_POST_DELETE", Intent.IntentForum),
    EventForumReplyCreate("FORUM_REPLY_CREATE", Intent.IntentForum),
    EventForumReplyDelete("FORUM_REPLY_DELETE", Intent.IntentForum),
    /**
     * The constant's name differs from its wire string, FORUM_PUBLISH_AUDIT_RESULT. ofValue
     * matches on the string, so renaming the constant leaves lookup intact, but changing the
     * string breaks it.
     */
    EventForumAuditResult("FORUM_PUBLISH_AUDIT_RESULT", Intent.IntentForum),
    EventInteractionCreate("INTERACTION_CREATE", Intent.IntentInteraction),
    /**
     * Unlike the others, these values are fragments of raw frame JSON rather than t names; because
     * ofValue compares with equals, only these exact strings return these constants.
     */
    EventHello("heartbeat_interval", Intent.IntentNone),
    EventInvalidSession("\"op\":9", Intent.IntentNone),
    EventHeartbeatAck("\"op\":11", Intent.IntentNone);

    /**
     * value is the wire string matched by ofValue; intent is the subscription group that getIntent
     * exposes.
     */
    private final String value;
    private final Intent intent;

    WSEventType(String value, Intent intent) {
        this.value = value;
        this.intent = intent;
    }

    public String getValue() {
        return value;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Returns null for null or a value that has no constant.
     */
    public static WSEventType ofValue(String value) {
        // Constants are checked in declaration order by calling type.value.equals(value), so a
        // null argument causes no exception. Every value is distinct, so at most one constant can
        // match.
        return Arrays.stream(values()).filter(type -> type.value.equals(value)).findFirst().orElse(null);
    }
}
