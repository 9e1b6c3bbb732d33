/*
 * Jackson-bound button action that holds an action type, a permission, a click limit, a data
 * string and a long read from "at_bot_show_channel_list". Unknown JSON fields are ignored when
 * reading. When a primitive long is absent from the JSON it reads as 0.
 */
package cn.drarotec.dto.keyboard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Action(ActionType type, Permission permission,
                     @JsonProperty("click_limit") long clickLimit ,
                     String data,
                     @JsonProperty("at_bot_show_channel_list") long atBotShowChannelList) {
    public enum ActionType {
        ACTION_TYPE_URL(0),
        ACTION_TYPE_CALLBACK(1),
        ACTION_TYPE_AT_BOT(2);

        private final int value;

        ActionType(int value) {
            this.value = value;
        }

        @JsonValue
        public int getValue() {
            return value;
        }
    }
}
