/*
 * Audit outcome for one message. It is read for both MESSAGE_AUDIT_PASS and MESSAGE_AUDIT_REJECT,
 * so the record alone does not say which. The ids, times and seq_in_channel all stay strings.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MessageAudit(
        @JsonProperty("audit_id") String auditId,
        @JsonProperty("message_id") String messageId,
        @JsonProperty("guild_id") String guildId,
        @JsonProperty("channel_id") String channelId,
        @JsonProperty("audit_time") String auditTime,
        @JsonProperty("create_time") String createTime,
        @JsonProperty("seq_in_channel") String seqInChannel
){}
