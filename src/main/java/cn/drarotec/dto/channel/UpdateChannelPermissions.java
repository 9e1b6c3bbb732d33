/*
 * Body with two permission strings, one to add and one to remove.
 */
package cn.drarotec.dto.channel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record UpdateChannelPermissions(String add, String remove) {
}
