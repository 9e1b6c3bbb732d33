/*
 * Jackson-bound request that pairs text content with a setting guide sent under the JSON key
 * "setting_guide".
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record SettingGuideToCreate(
        String content,
        @JsonProperty("setting_guide") SettingGuide settingGuide
){}
