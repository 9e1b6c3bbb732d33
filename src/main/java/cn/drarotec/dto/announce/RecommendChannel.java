/*
 * Pairs a channel id, bound to the key channel_id, with its introduce text; any other JSON keys
 * are skipped on read.
 */
package cn.drarotec.dto.announce;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record RecommendChannel(@JsonProperty("channel_id") String channelId,
                               String introduce) {
}
