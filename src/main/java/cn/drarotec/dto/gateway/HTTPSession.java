/*
 * Session record read from JSON with a numeric app id, session id, callback URL, environment,
 * state and last heartbeat time as strings. Unlike HTTPIdentity, intents here is a plain String,
 * and shards is a long array.
 */
package cn.drarotec.dto.gateway;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record HTTPSession(@JsonProperty("app_id") long appId,
                          @JsonProperty("session_id") String sessionId,
                          @JsonProperty("callback_url") String callbackURL,
                          String env,
                          String intents,
                          @JsonProperty("last_heartbeat_time") String lastHeartbeatTime,
                          String state,
                          long[] shards) {
}
