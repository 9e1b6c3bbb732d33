/*
 * Audio URL, text and an integer status, bound to audio_url and same-named keys; any extra keys
 * are ignored.
 */
package cn.drarotec.dto.audio;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record AudioControl(@JsonProperty("audio_url") String audioUrl,
                           String text,
                           int status) {
}
