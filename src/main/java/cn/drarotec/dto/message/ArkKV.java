/*
 * One ark key/value entry, which may also carry an array of nested ark objects.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ArkKV(
        String key,
        String value,
        ArkObj[] obj
) {}
