/*
 * Request body holding one message id, written to and read from the JSON key message_id.
 */
package cn.drarotec.dto.announce;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ChannelAnnouncesToCreate(@JsonProperty("message_id") String messageId) {
}
