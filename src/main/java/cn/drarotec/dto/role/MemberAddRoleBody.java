/*
 * Body that wraps one Channel under the key channel.
 */
package cn.drarotec.dto.role;

import cn.drarotec.dto.channel.Channel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MemberAddRoleBody(Channel channel) {
}
