/*
 * Jackson-bound display data for a button: a label, a visited label read from "visited_label", and
 * an int style that is 0 when absent.
 */
package cn.drarotec.dto.keyboard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record RenderData(
        String label,
        @JsonProperty("visited_label")String visitedLabel,
        int style
) {
}
