/*
 * Nested ark object whose "obj_kv" JSON array maps to an array of plain key/value pairs.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ArkObj(
        @JsonProperty("obj_kv") ArkObjKV[] objKV
) {}
