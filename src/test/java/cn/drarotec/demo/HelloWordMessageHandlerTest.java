/*
 * Runs the demo bot on the older WebsocketService and WebsocketManager against PlatformStub's
 * gateway. Handlers registered once in the static block record each Guild event and each raw
 * payload, and the demo's handler answers at-messages; the tests drive the platform through
 * PlatformStub.act and poll with await. BotConfig.DEFAULT carries the session id from one start()
 * to the next, so clearing it, keeping it or setting an unknown one chooses between identify and
 * resume.
 */
package cn.drarotec.demo;

import cn.drarotec.PlatformStub;
import cn.drarotec.config.BotConfig;
import cn.drarotec.dto.guild.Guild;
import cn.drarotec.dto.websocket.WSPayload;
import cn.drarotec.openapi.v1.OpenClient;
import cn.drarotec.openapi.v1.service.MessageService;
import cn.drarotec.websocket.WebsocketManager;
import cn.drarotec.websocket.WebsocketService;
import cn.drarotec.websocket.handler.WebsocketHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import qqstub.QQBotPlatformStub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

/**
 * Gateway job 22: the demo bot on the old WebsocketService and WebsocketManager, against the stub.
 */
class HelloWordMessageHandlerTest {
    /**
     * Referencing STUB starts the platform once per JVM before any connection is made.
     */
    private static final QQBotPlatformStub STUB = PlatformStub.STUB;
    /**
     * Handlers fill these lists while the test thread polls them, so a thread-safe list is used.
     */
    private static final List<String> GUILDS = new CopyOnWriteArrayList<>();
    private static final List<String> PAYLOADS = new CopyOnWriteArrayList<>();

    static {
        // Registered in the static block so each handler is added once for the class, not again
        // per test.
        WebsocketHandler.register(Guild.class, GUILDS::add);
        WebsocketHandler.register(WSPayload.class, PAYLOADS::add);
        new HelloWordMessageHandler().register();
    }

    /** Opens a new connection, as a new start of the demo does, and connects on it. */
    private static void start() {
        WebsocketManager.setInstance();
        new WebsocketService().connect();
    }

    /** The heartbeat Timers' threads alive now. */
    private static long timers() {
        // Counts threads whose name starts with Timer-, the default name java.util.Timer gives its
        // thread, as the number of live heartbeat timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** The ids of the messages that the bot's "hello world" messages reply to. */
    private static List<String> answered() {
        try {
            // Reads up to 1000 messages of channel 3001 and keeps the reply targets of the bot's
            // "hello world" posts; a message without a reference is not counted as an answer.
            return Arrays.stream(OpenClient.getService(MessageService.class).messages("3001", Map.of("limit", "1000"))
                            .execute().body()).filter(m -> "hello world".equals(m.getContent()) && m.getMessageReference() != null)
                    .map(m -> m.getMessageReference().messageId()).toList();
        } catch (IOException e) {
            // Unchecked so the helper can be called inside await's BooleanSupplier, which cannot
            // throw IOException.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void demoIdentifiesBeatsAndAnswersMessagesWithAt() throws Exception {
        // An empty id makes the connection identify; the await below waits until READY fills it
        // in.
        BotConfig.DEFAULT.setSessionId("");
        start();
        PlatformStub.await(() -> !BotConfig.DEFAULT.getSessionId().isEmpty());
        // The last delay must come from the heartbeat interval the platform sent, not from the
        // default.
        assertEquals(QQBotPlatformStub.HEARTBEAT_INTERVAL, BotConfig.DEFAULT.getLastDelay());
        // Payload op 11 is the heartbeat ACK, so this shows a heartbeat went out and was answered.
        PlatformStub.await(() -> PAYLOADS.stream().anyMatch(p -> p.contains("\"op\":11")));
        // The session id must also reach bot.yaml on disk, not only the in-memory config.
        PlatformStub.await(() -> BotConfig.DEFAULT.getSessionId().equals(BotConfig.readFrom(null).getSessionId()));

        // A guild created on the platform must reach the Guild handler with its name in the text.
        PlatformStub.act("/stub/guilds", "{\"name\":\"printed\"}");
        PlatformStub.await(() -> GUILDS.stream().anyMatch(g -> g.contains("printed")));
        // A message without an at-mention, which the demo must leave unanswered.
        String plain = PlatformStub.act("/stub/channels/3001/messages",
                "{\"author_id\":\"20001\",\"content\":\"no mention\"}").path("id").asText();
        // the deletion event has no handler list: it is skipped and the connection stays up
        OpenClient.getService(MessageService.class).retractMessage("3001", plain).execute();
        // Mentions the bot id in the <@!id> form; the demo answers with a "hello world" reply that
        // references this message.
        String withAt = PlatformStub.act("/stub/channels/3001/messages",
                "{\"author_id\":\"20001\",\"content\":\"<@!102000001> hi\"}").path("id").asText();
        PlatformStub.await(() -> answered().contains(withAt));
        // Checked only after the later at-message was answered, giving the earlier plain message
        // time to be handled.
        assertFalse(answered().contains(plain));
        // stops the heartbeats, and with them their writes to bot.yaml
        new WebsocketService().switchHeartFlag();
    }

    @Test
    void storedSessionResumesAndUnknownSessionIdentifiesAgain() throws Exception {
        // Timer count before this test; the last check allows one more, the heartbeat timer of the
        // final connection.
        long timers = timers();
        BotConfig.DEFAULT.setSessionId("");
        start();
        PlatformStub.await(() -> !BotConfig.DEFAULT.getSessionId().isEmpty());
        // The next start() finds this id in BotConfig.DEFAULT and must resume it instead of
        // identifying.
        String id = BotConfig.DEFAULT.getSessionId();
        start();
        PlatformStub.await(() -> PlatformStub.session(id).path("resumes").asInt() == 1);
        // An id the platform never issued, so the connection must identify again and receive a new
        // id.
        BotConfig.DEFAULT.setSessionId("forgotten");
        start();
        PlatformStub.await(() -> !BotConfig.DEFAULT.getSessionId().equals("forgotten"));
        // A different id shows a fresh session was created, not the first one reused.
        assertNotEquals(id, BotConfig.DEFAULT.getSessionId());
        // each connect cancels the Timer of the one before
        PlatformStub.await(() -> timers() <= timers + 1);
    }
}
