/*
 * Keyboard button: an id, its RenderData from render_data, and its Action; unknown keys are
 * ignored.
 */
package cn.drarotec.dto.keyboard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Button(String id,
                     @JsonProperty("render_data") RenderData renderData,
                     Action action) {
}
