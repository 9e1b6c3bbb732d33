/*
 * Jackson-bound record that carries a list of search layouts and skips any JSON field it does not
 * declare.
 */
package cn.drarotec.dto.interaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public record SearchRsp(List<SearchLayout> layouts) {
}
