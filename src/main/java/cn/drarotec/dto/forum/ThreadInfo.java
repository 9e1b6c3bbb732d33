/*
 * A forum thread's id, title, content and date_time, all plain strings; any other keys in the JSON
 * are dropped.
 */
package cn.drarotec.dto.forum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ThreadInfo(@JsonProperty("thread_id") String threadId,
                         String title,
                         String content,
                         @JsonProperty("date_time") String dateTime) {
}
