/*
 * JSON body naming the guild a direct message starts from and its recipient, both as string ids.
 */
package cn.drarotec.dto.dm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record DirectMessageToCreate(@JsonProperty("source_guild_id") String sourceGuildId,
                                    @JsonProperty("recipient_id") String recipientId) {
}
