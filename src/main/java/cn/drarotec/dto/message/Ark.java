/*
 * Jackson-bound ark payload: an int template id read from "template_id" and a list of key/value
 * entries.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Ark(
        @JsonProperty("template_id") int templateId,
        List<ArkKV> kv
) {}
