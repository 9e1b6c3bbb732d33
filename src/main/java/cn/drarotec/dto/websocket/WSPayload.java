package cn.drarotec.dto.websocket;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A gateway frame: op, s, t and d on the wire. rawMessage is never serialized.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSPayload<T> {
    @JsonProperty("op")
    private int opCode;
    @JsonProperty("s")
    private long seq;
    @JsonProperty("t")
    private String type;
    @JsonProperty("d")
    private T data;
    @JsonIgnore
    private String rawMessage;

    public WSPayload(T data) {
        this.data = data;
    }
}
