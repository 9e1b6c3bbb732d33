/*
 * Schedule with a name, a description, start and end timestamps kept as strings, its creator as a
 * full Member, a jump_channel_id and a remind_type string. Jackson binds the snake_case keys
 * through @JsonProperty.
 */
package cn.drarotec.dto.schedule;

import cn.drarotec.dto.member.Member;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Schedule(String id,
                       String name,
                       String description,
                       @JsonProperty("start_timestamp") String startTimestamp,
                       @JsonProperty("end_timestamp") String endTimestamp,
                       Member creator,
                       @JsonProperty("jump_channel_id") String jumpChannelId,
                       @JsonProperty("remind_type") String remindType) {
}
