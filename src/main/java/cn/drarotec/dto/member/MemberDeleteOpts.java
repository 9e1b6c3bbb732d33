/*
 * Options for deleting a member: whether to add them to a blacklist, and how many days of message
 * history to delete. The static With* factories return functions that each copy an existing
 * options record and replace exactly one field. Callers can therefore start from a base value and
 * chain them, for example WithAddBlackList(true).andThen(WithDeleteHistoryMsg(DELETE_SEVEN_DAYS)).
 */
package cn.drarotec.dto.member;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.function.Function;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MemberDeleteOpts(
        @JsonProperty("add_blacklist") Boolean addBlackList,
        @JsonProperty("delete_history_msg_days") DeleteHistoryMsgDay deleteHistoryMsgDays
) {
    /**
     * The lambda reads deleteHistoryMsgDays from the passed record and keeps it. Applying
     * WithAddBlackList(true) to (null, NO_DELETE) therefore yields (true, NO_DELETE). A null opts
     * argument throws on that field access.
     */
    public static Function<MemberDeleteOpts,MemberDeleteOpts> WithAddBlackList(Boolean addBlackList){
        return opts -> new MemberDeleteOpts(addBlackList,opts.deleteHistoryMsgDays);
    }

    /**
     * This mirrors WithAddBlackList: it keeps the incoming addBlackList value and swaps in only
     * the day setting.
     */
    public static Function<MemberDeleteOpts,MemberDeleteOpts> WithDeleteHistoryMsg(DeleteHistoryMsgDay deleteHistoryMsgDays){
        return opts -> new MemberDeleteOpts(opts.addBlackList,deleteHistoryMsgDays);
    }

    public enum DeleteHistoryMsgDay{
        NO_DELETE(0),
        DELETE_THREE_DAYS(3),
        DELETE_SEVEN_DAYS(7),
        DELETE_FIFTEEN_DAYS(15),
        DELETE_THIRTY_DAYS(30),
        DELETE_ALL(-1);

        private final int value;

        DeleteHistoryMsgDay(int value) {
            this.value = value;
        }

        /**
         * Each constant is serialised as its day count. DELETE_ALL goes out as -1 and NO_DELETE as
         * 0, not as the constant names.
         */
        @JsonValue
        public int getValue() {
            return value;
        }
    }
}
