/*
 * Leaf key/value pair of strings inside an ark object; unknown JSON fields are ignored.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ArkObjKV(String key, String value) {}
