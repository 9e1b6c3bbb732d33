/*
 * Markdown payload with an int templateId, a string customTemplateId, an array of Param entries
 * that each hold one key with a values array, and a content string.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Markdown(
        @JsonProperty("template_id") int templateId,
        @JsonProperty("custom_template_id") String customTemplateId,
        Param[] params,
        String content
){
    @JsonIgnoreProperties(ignoreUnknown = true)
    public record Param(String key, String[] values){}
}
