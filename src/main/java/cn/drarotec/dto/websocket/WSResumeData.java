/*
 * Holds the token, session_id and seq; Lombok @Data supplies the getters Jackson uses to write
 * them.
 */
package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The d of a Resume frame.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class WSResumeData {
    private String token;
    @JsonProperty("session_id")
    private String sessionId;
    private long seq;
}
