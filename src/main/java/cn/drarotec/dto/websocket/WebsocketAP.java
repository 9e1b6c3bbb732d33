/*
 * Maps the WebSocket access-point response, with its url, shard count and nested
 * session_start_limit, ignoring unknown JSON fields.
 */
package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record WebsocketAP(
        String url,
        long shards,
        @JsonProperty("session_start_limit")
        SessionStartLimit sessionStartLimit
) {
}
