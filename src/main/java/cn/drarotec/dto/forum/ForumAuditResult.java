/*
 * Result of a forum audit task read from JSON, naming the task, the guild, channel and author, and
 * the thread, post or reply concerned. The JSON key type binds to publishType, result and err_msg
 * carry the outcome, and date_time is kept as an unparsed string.
 */
package cn.drarotec.dto.forum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ForumAuditResult(@JsonProperty("task_id") String taskId,
                               @JsonProperty("guild_id") String guildId,
                               @JsonProperty("channel_id") String channelId,
                               @JsonProperty("author_id") String authorId,
                               @JsonProperty("thread_id") String threadId,
                               @JsonProperty("post_id") String postId,
                               @JsonProperty("reply_id") String replyId,
                               @JsonProperty("type") long publishType,
                               long result,
                               @JsonProperty("err_msg") String errMsg,
                               @JsonProperty("date_time") String dateTime) {
}
