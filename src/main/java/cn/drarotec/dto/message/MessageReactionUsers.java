/*
 * Jackson-bound list of users for a reaction, with a cookie string and an "is_end" flag. The flag
 * is a Boolean, so it stays null rather than false when absent.
 */
package cn.drarotec.dto.message;

import cn.drarotec.dto.member.User;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MessageReactionUsers(
        User[] users,
        String cookie,
        @JsonProperty("is_end") Boolean end
){}
