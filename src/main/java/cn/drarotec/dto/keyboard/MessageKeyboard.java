/*
 * Keyboard with an id and a Content that nests an array of Row.
 */
package cn.drarotec.dto.keyboard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MessageKeyboard(String id, Content content) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public record Content(Row[] rows) {
    }
}
