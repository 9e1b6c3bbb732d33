/*
 * Message as read from gateway events: WSEvent maps MESSAGE_CREATE, AT_MESSAGE_CREATE and
 * DIRECT_MESSAGE_CREATE to it. Lombok @Data generates getters, setters, equals and hashCode. The
 * snake_case keys bind through @JsonProperty on the fields, and every timestamp stays a string.
 */
package cn.drarotec.dto.message;

import cn.drarotec.dto.member.Member;
import cn.drarotec.dto.member.User;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * A class rather than a record, because its callers read it with getters.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {
    private String id;
    @JsonProperty("channel_id")
    private String channelId;
    @JsonProperty("guild_id")
    private String guildId;
    private String content;
    private String timestamp;
    @JsonProperty("edited_timestamp")
    private String editedTimestamp;
    private User author;
    private Member member;
    private User[] mentions;
    @JsonProperty("message_reference")
    private MessageReference messageReference;
    @JsonProperty("seq_in_channel")
    private String seqInChannel;
}
