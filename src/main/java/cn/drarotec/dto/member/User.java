/*
 * User id, name, avatar, and whether the user is a bot.
 */
package cn.drarotec.dto.member;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record User(String id, String username, String avatar, boolean bot) {
}
