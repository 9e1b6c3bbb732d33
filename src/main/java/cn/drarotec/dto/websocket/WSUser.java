/*
 * Gateway user: id, username and a bot flag.
 */
package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record WSUser(String id, String username, boolean bot) {
}
