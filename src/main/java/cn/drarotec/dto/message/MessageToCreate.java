/*
 * Jackson-bound request body for sending a message. It can carry text content, an embed, an ark,
 * an image, a markdown block and a keyboard, plus the msg_id, event_id and message_reference link
 * fields under snake_case names. Any component may be left null.
 */
package cn.drarotec.dto.message;

import cn.drarotec.dto.keyboard.MessageKeyboard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MessageToCreate(
        String content,
        Embed embed,
        Ark ark,
        String image,
        @JsonProperty("msg_id") String msgId,
        @JsonProperty("message_reference") MessageReference messageReference,
        Markdown markdown,
        MessageKeyboard keyboard,
        @JsonProperty("event_id") String eventId

){}
