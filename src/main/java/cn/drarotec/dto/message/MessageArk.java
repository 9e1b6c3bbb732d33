/*
 * Wrapper record that holds a single Ark under the JSON key "ark".
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MessageArk(Ark ark) {}
