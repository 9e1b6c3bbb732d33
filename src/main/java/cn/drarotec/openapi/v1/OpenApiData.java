/*
 * Holds an OpenAPI client's token, idle-connection and timeout limits, sandbox and debug flags,
 * last trace id and Retrofit client. Every field is an object type, so unset values are null, and
 * Jackson skips unknown keys when reading it.
 */
package cn.drarotec.openapi.v1;

import cn.drarotec.token.Token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

import retrofit2.Retrofit;

@Data
@AllArgsConstructor
@NoArgsConstructor

@JsonIgnoreProperties(ignoreUnknown = true)

@FieldDefaults(level = AccessLevel.PRIVATE)
public class OpenApiData {
    Token token;
    Integer maxIdleConns;
    Long version;
    Integer timeout;
    Boolean inSandBox;
    Boolean debug;
    String lastTraceID;
    Retrofit restyClient;
}
