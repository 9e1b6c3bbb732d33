/*
 * Holds the version, the session_id, a Bot and an array of shard numbers read as longs; session_id
 * is the only snake_case key.
 */
package cn.drarotec.dto.gateway;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record HTTPReady(int version,
                        @JsonProperty("session_id") String sessionId,
                        Bot bot,
                        long[] shard) {
}
