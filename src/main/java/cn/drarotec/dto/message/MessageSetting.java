/*
 * Jackson-bound message settings: two Boolean disable flags, which are null when absent, an array
 * of channel ids, and a primitive int channel push limit, which becomes 0 when omitted.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MessageSetting(
    @JsonProperty("disable_create_dm") Boolean disableCreateDm,
    @JsonProperty("disable_push_msg") Boolean disablePushMsg,
    @JsonProperty("channel_ids") String[] channelIds,
    @JsonProperty("channel_push_max_num") int channelPushMaxNum
){}
