/*
 * Jackson-bound emoji with an id (the upper-case component Id is bound to JSON "id") and an int
 * type.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Emoji(@JsonProperty("id") String Id,int type){}
