/*
 * Role with an id, a name, and a numeric color, hoist, number and member_limit, all read as longs.
 */
package cn.drarotec.dto.role;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Role(
        String id,
        String name,
        long color,
        long hoist,
        long number,
        @JsonProperty("member_limit")
        long memberLimit
) {
}
