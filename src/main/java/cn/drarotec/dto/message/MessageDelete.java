/*
 * Jackson-bound message-deletion payload: the deleted message and the operating user, read from
 * "op_user" into the component OpUser.
 */
package cn.drarotec.dto.message;

import cn.drarotec.dto.member.User;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MessageDelete(
        Message message,
        @JsonProperty("op_user") User OpUser
){}
