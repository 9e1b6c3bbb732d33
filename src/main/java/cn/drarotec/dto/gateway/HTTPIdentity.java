/*
 * Identity payload with intents bound to Intent, shard numbers as a long array, and the callback
 * URL under callback_url.
 */
package cn.drarotec.dto.gateway;

import cn.drarotec.dto.websocket.Intent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record HTTPIdentity(Intent intents,
                           long[] shards,
                           @JsonProperty("callback_url") String callback) {
}
