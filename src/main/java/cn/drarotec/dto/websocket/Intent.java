package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Each constant is one bit of an intents mask; combine with bitwise OR, e.g. IntentGuilds |
 * IntentGuildMessages = 1 + 512 = 513.
 */
public enum Intent {
    IntentGuilds(1 << 0), // 频道事件
    IntentGuildMembers(1 << 1), // 成员事件
    IntentGuildBans(1 << 2), // 已弃用
    IntentGuildEmojis(1 << 3), // 表情表态事件
    IntentGuildIntegrations(1 << 4), // 已弃用
    IntentGuildWebhooks(1 << 5),
    IntentGuildInvites(1 << 6), // 已弃用
    IntentGuildVoiceStates(1 << 7), // 语音频道事件
    IntentGuildPresences(1 << 8), // 频道在线/离线事件
    IntentGuildMessages(1 << 9), // 消息事件
    IntentGuildMessageReactions(1 << 10), // 消息表态事件
    IntentGuildMessageTyping(1 << 11), // 已弃用
    IntentDirectMessages(1 << 12), // 私信事件
    IntentDirectMessageReactions(1 << 13),
    IntentDirectMessageTyping(1 << 14),
    /**
     * Bits 15 to 25 have no constant here.
     */
    IntentInteraction(1 << 26), // 互动事件
    IntentAudit(1 << 27), // 审核事件
    IntentForum(1 << 28), // 论坛事件
    IntentAudio(1 << 29), // 音频事件
    IntentGuildAtMessage(1 << 30), // 频道 @消息 事件
    /**
     * IntentNone is 0, so OR-ing it into a mask changes nothing.
     */
    IntentNone(0); // 特殊常量, 用于没有任何意图的情况
    private final int value;

    Intent(int value) {
        this.value = value;
    }

    /**
     * Jackson writes the constant as this int, not its name.
     */
    @JsonValue
    public int getValue() {
        return value;
    }
}
