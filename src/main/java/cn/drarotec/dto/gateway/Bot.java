/*
 * Bot identity with an id and username; other JSON keys are dropped when read.
 */
package cn.drarotec.dto.gateway;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Bot(String id, String username) {
}
