/*
 * Drives the v1 gateway client against PlatformStub's gateway: startClient opens one session per
 * reported shard, and WsRetrofit.startWs runs a single given Session through reconnects. Handlers
 * are appended to the shared WsClient.HANDLERS lists, keyed by event class, and record raw text,
 * while the platform's session records show what the client sent. Counts are taken relative to
 * sessions already recorded, since other tests open gateway sessions on the same platform.
 */
package cn.drarotec.websocket.v1;

import cn.drarotec.PlatformStub;
import cn.drarotec.dto.message.Message;
import cn.drarotec.dto.websocket.Intent;
import cn.drarotec.dto.websocket.Session;
import cn.drarotec.dto.websocket.ShardConfig;
import cn.drarotec.dto.websocket.WSEvent;
import cn.drarotec.dto.websocket.WSPayload;
import cn.drarotec.dto.websocket.WSReadyData;
import cn.drarotec.openapi.v1.OpenClient;
import cn.drarotec.openapi.v1.service.WsService;
import cn.drarotec.token.Token;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import qqstub.QQBotPlatformStub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Gateway job 20: WsClient.startClient() against the stub, which reports two shards.
 */
class WsClientTest {
    private static final QQBotPlatformStub STUB = PlatformStub.STUB;

    @Test
    void startClientIdentifiesEveryShardAndDeliversMessages() throws Exception {
        // every event class the listener can look up has a list, the forum Thread too
        assertTrue(WSEvent.eventClassMap.values().stream().filter(c -> c != WSReadyData.class)
                .allMatch(WsClient.HANDLERS::containsKey));
        List<String> messages = new CopyOnWriteArrayList<>();
        List<String> payloads = new CopyOnWriteArrayList<>();
        // Handlers fill these lists while the test thread polls, so thread-safe lists are used.
        WsClient.HANDLERS.get(Message.class).add((text, webSocket) -> messages.add(text));
        WsClient.HANDLERS.get(WSPayload.class).add((text, webSocket) -> payloads.add(text));
        // Earlier sessions stay in the platform's record, so the new ones start at this index.
        int before = STUB.gatewaySessions().size();

        WsClient.startClient();

        // Two new sessions, one per shard, and each has sent at least one heartbeat.
        PlatformStub.await(() -> STUB.gatewaySessions().size() == before + 2
                && STUB.gatewaySessions().stream().skip(before).allMatch(s -> s.path("heartbeats").asInt() > 0));
        List<ObjectNode> sessions = STUB.gatewaySessions().subList(before, before + 2);
        // Shards [0,2] and [1,2]: each session took its own index out of two.
        assertEquals(Set.of("[0,2]", "[1,2]"), sessions.stream().map(s -> s.path("shard").toString()).collect(Collectors.toSet()));
        // Each identify asks for the full intent mask.
        sessions.forEach(s -> assertEquals(WSEvent.allEventToIntent(), s.path("intents").asInt()));
        PlatformStub.await(() -> payloads.stream().anyMatch(p -> p.contains("\"op\":11")));
        PlatformStub.act("/stub/channels/3001/messages", "{\"author_id\":\"20001\",\"content\":\"to every shard\"}");
        // Each of the two shard sessions delivers the message once, so the count is exactly 2.
        PlatformStub.await(() -> messages.stream().filter(m -> m.contains("to every shard")).count() == 2);
    }

    @Test
    void reconnectResumesAndInvalidSessionIdentifiesAgain() throws Exception {
        // Gateway URL for the single Session below, whose empty id makes it identify.
        String url = OpenClient.getService(WsService.class).ws().execute().body().url();
        // guild events only, so this session takes no part in the message count above
        Session session = new Session("", url, Token.loadFromConfig(null, Token.Type.TYPE_BOT),
                Intent.IntentGuilds.getValue(), 1L, new ShardConfig(0, 1));
        // startWs connects with this Session and updates its id and last seq as events arrive.
        WsRetrofit.startWs(session);
        PlatformStub.await(() -> !session.getId().isEmpty());
        String id = session.getId();
        // A guild event raises the platform's seq; waiting until the client's last seq matches
        // makes the resume below send the latest value.
        PlatformStub.act("/stub/guilds", "{\"name\":\"raises the seq\"}");
        PlatformStub.await(() -> session.getLastSeq() == PlatformStub.session(id).path("last_seq").asLong());
        long seq = session.getLastSeq();

        // Makes the platform ask for a reconnect; with the id still known the client resumes, and
        // the platform records the seq it sent.
        PlatformStub.act("/stub/reconnect", "{}");
        PlatformStub.await(() -> PlatformStub.session(id).path("resumes").asInt() == 1);
        assertEquals(seq, PlatformStub.session(id).path("resumed_seq").asLong());

        // An id the platform doesn't know, so after the next reconnect the client must identify
        // again and get a new id.
        session.setId("forgotten");
        PlatformStub.act("/stub/reconnect", "{}");
        PlatformStub.await(() -> !session.getId().equals("forgotten"));
        assertNotEquals(id, session.getId());
    }
}
