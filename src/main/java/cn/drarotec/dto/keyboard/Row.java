/*
 * Jackson-bound row that holds an array of buttons; unknown JSON fields are ignored.
 */
package cn.drarotec.dto.keyboard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Row(Button[] buttons) {
}
