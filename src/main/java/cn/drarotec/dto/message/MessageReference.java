/*
 * Jackson-bound reference to another message by id. The ignore-error setting is typed as a String,
 * not a boolean, so it is sent and read as text.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MessageReference(
        @JsonProperty("message_id") String messageId,
        @JsonProperty("ignore_get_message_error") String ignoreGetMessageError
){}
