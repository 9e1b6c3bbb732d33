/*
 * Forum post content with its thread id, post id and date_time, all strings; keys are snake_case,
 * and unknown ones are ignored.
 */
package cn.drarotec.dto.forum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record PostInfo(@JsonProperty("thread_id") String threadId,
                       @JsonProperty("post_id") String postId,
                       String content,
                       @JsonProperty("date_time") String dateTime) {
}
