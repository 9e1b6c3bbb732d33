/*
 * Maps a JSON response's apis field to an APIPermission array, ignoring unknown fields.
 */
package cn.drarotec.dto.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record APIPermissions (@JsonProperty("apis") APIPermission[] APIList){

}
