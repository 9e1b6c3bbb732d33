/*
 * Layout type and action type as integers, read from layout_type and action_type, with a title
 * string; extra keys are skipped.
 */
package cn.drarotec.dto.interaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record SearchLayout(@JsonProperty("layout_type") int layoutType,
                           @JsonProperty("action_type") int actionType,
                           String title) {
}
