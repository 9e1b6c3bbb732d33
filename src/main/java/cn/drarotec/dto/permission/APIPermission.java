/*
 * One API's path and method string, its desc and an integer auth_status; any keys beyond these
 * four are ignored on read.
 */
package cn.drarotec.dto.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record APIPermission(String path,
                            String method,
                            String desc,
                            @JsonProperty("auth_status") int authStatus) {
}
