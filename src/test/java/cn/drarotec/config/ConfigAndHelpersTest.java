/*
 * Checks BotConfig reading, storing and token formatting, Token loading, the MemberDeleteOpts
 * functions, JSON mapping of keyboard actions, enum value lookups, the all-events intent mask and
 * the three version strings. The config test writes other-bot.yaml, which the token test then
 * reads, so a stored file must keep the same bot id and token for both to pass.
 */
package cn.drarotec.config;

import cn.drarotec.dto.channel.ChannelValueObject.SpeakPermissionType;
import cn.drarotec.dto.keyboard.Action;
import cn.drarotec.dto.member.MemberDeleteOpts;
import cn.drarotec.dto.member.MemberDeleteOpts.DeleteHistoryMsgDay;
import cn.drarotec.dto.websocket.Intent;
import cn.drarotec.dto.websocket.WSEvent;
import cn.drarotec.dto.websocket.WSEventType;
import cn.drarotec.openapi.APIVersion;
import cn.drarotec.openapi.OpenApiVersion;
import cn.drarotec.token.Token;
import cn.drarotec.websocket.WsApiVersion;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * Jobs 23-25: bot.yaml config, Token and the DTO helpers.
 */
class ConfigAndHelpersTest {
    @Test
    void configReadsStoresAndFormatsItsOwnToken() {
        // A file name selects that file; null, as in the token test, selects the default bot.yaml.
        BotConfig other = BotConfig.readFrom("other-bot.yaml");
        // The formatted token is "Bot <id>.<token>", here with id 7 and token other-token.
        assertEquals("Bot 7.other-token", other.formatBetterToken());
        // keys the file leaves out keep their defaults
        assertEquals(10000, other.getLastDelay());
        // nanoTime gives a new seq on each run, so equality after the round trip shows the value
        // was written and read back, not left from an earlier run.
        long seq = System.nanoTime();
        other.setSeq(seq);
        BotConfig.storeTo(other, "other-bot.yaml");
        assertEquals(other, BotConfig.readFrom("other-bot.yaml"));
        // A missing file yields the shared EMPTY instance itself, checked by identity rather than
        // by equality.
        assertSame(BotConfig.EMPTY, BotConfig.readFrom("no-such.yaml"));
    }

    @Test
    void tokenLoadsFromTheGivenConfig() {
        // TYPE_BOT produces the same "Bot <id>.<token>" text that formatBetterToken gives for the
        // same file.
        Token token = Token.loadFromConfig("other-bot.yaml", Token.Type.TYPE_BOT);
        assertEquals("Bot 7.other-token", token.getRealString());
        assertEquals("Bot 102000001.stub-token", Token.loadFromConfig(null, Token.Type.TYPE_BOT).getRealString());
    }

    @Test
    void memberDeleteOptsReplaceOneSettingEach() throws Exception {
        // Each With... method returns a function that replaces one field; chained with andThen,
        // they turn (false, seven days) into (true, all).
        MemberDeleteOpts start = new MemberDeleteOpts(false, DeleteHistoryMsgDay.DELETE_SEVEN_DAYS);
        MemberDeleteOpts opts = MemberDeleteOpts.WithAddBlackList(true)
                .andThen(MemberDeleteOpts.WithDeleteHistoryMsg(DeleteHistoryMsgDay.DELETE_ALL)).apply(start);
        // DELETE_ALL serializes as -1, under the snake_case keys.
        assertEquals("{\"add_blacklist\":true,\"delete_history_msg_days\":-1}", new ObjectMapper().writeValueAsString(opts));
        // Applying only the blacklist function keeps the days of the starting options.
        assertEquals(new MemberDeleteOpts(true, DeleteHistoryMsgDay.DELETE_SEVEN_DAYS),
                MemberDeleteOpts.WithAddBlackList(true).apply(start));
    }

    @Test
    void keyboardActionReadsTheUrlOfItsData() throws Exception {
        // A numeric type of 0 maps to ACTION_TYPE_URL, and the data string is kept as given.
        Action action = new ObjectMapper().readValue("{\"type\":0,\"data\":\"https://bot.example/help\"}", Action.class);
        assertEquals(Action.ActionType.ACTION_TYPE_URL, action.type());
        assertEquals("https://bot.example/help", action.data());
    }

    @Test
    void valueLookupsGiveNullForUnknownValues() {
        assertEquals(SpeakPermissionType.SPEAK_PERMISSION_TYPE_ADMIN_AND_MEMBER, SpeakPermissionType.ofValue(2));
        // An unknown value gives null instead of an exception; the same holds below for an unknown
        // or a null event name.
        assertNull(SpeakPermissionType.ofValue(0));
        assertEquals(WSEventType.EventAtMessageCreate, WSEventType.ofValue("AT_MESSAGE_CREATE"));
        assertNull(WSEventType.ofValue("NO_SUCH_EVENT"));
        assertNull(WSEventType.ofValue(null));
    }

    @Test
    void allEventToIntentSubscribesEveryMappedEvent() {
        // ORs the bits of the nine intents by hand; allEventToIntent must produce exactly this
        // mask, with no bit more or less.
        int expected = 0;
        for (Intent intent : new Intent[]{Intent.IntentGuilds, Intent.IntentGuildMembers, Intent.IntentGuildMessages,
                Intent.IntentDirectMessages, Intent.IntentInteraction, Intent.IntentAudit, Intent.IntentForum,
                Intent.IntentAudio, Intent.IntentGuildAtMessage}) {
            expected |= intent.getValue();
        }
        assertEquals(expected, WSEvent.allEventToIntent());
    }

    @Test
    void versionStringsAreV1() {
        // Each of the three version types renders its own instance as v1.
        assertEquals("v1", APIVersion.APIVersionString(new APIVersion()));
        assertEquals("v1", OpenApiVersion.APIVersionString(new OpenApiVersion()));
        assertEquals("v1", WsApiVersion.APIVersionString(new WsApiVersion()));
    }
}
