/*
 * Wraps one Schedule under the JSON key schedule.
 */
package cn.drarotec.dto.schedule;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ScheduleWrapper(Schedule schedule) {
}
