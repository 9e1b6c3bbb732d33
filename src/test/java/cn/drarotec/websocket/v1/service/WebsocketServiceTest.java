/*
 * Tests the v1 WebsocketService against the in-memory platform stub, end to end over a real local
 * socket. The static block registers the example AtMessageHandler and a capturing handler, which
 * collects each payload into AT_MESSAGES. connect() gets the gateway URL over REST, builds a
 * Session for shard 0 of 1 with every event intent, and must call init, connect and identify in
 * that order before waiting for READY. The tests cover READY data, heartbeats, delivery of an
 * @-mention, shutdown, logging of a failed connection, and resume versus a fresh identify after
 * the stub sends op 7.
 */
package cn.drarotec.websocket.v1.service;

import cn.drarotec.PlatformStub;
import cn.drarotec.dto.message.Message;
import cn.drarotec.dto.websocket.Session;
import cn.drarotec.dto.websocket.ShardConfig;
import cn.drarotec.dto.websocket.WSEvent;
import cn.drarotec.examples.AtMessageHandler;
import cn.drarotec.openapi.v1.OpenClient;
import cn.drarotec.openapi.v1.service.WsService;
import cn.drarotec.token.Token;
import cn.drarotec.websocket.v1.handler.AbstractWebsocketHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import qqstub.QQBotPlatformStub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Gateway job 21: the v1 WebsocketService with the example AtMessageHandler, against the stub.
 */
class WebsocketServiceTest {
    private static final QQBotPlatformStub STUB = PlatformStub.STUB;
    /**
     * Copy-on-write so the test's anyMatch can iterate while handle() calls add to the list.
     */
    private static final List<Message> AT_MESSAGES = new CopyOnWriteArrayList<>();

    static {
        new AtMessageHandler().registry();
        new AbstractWebsocketHandler<Message>() {
            @Override
            public void handle(String res, WebsocketService ws) {
                // getPayloadData turns the raw frame into the Message type argument, so each entry
                // carries the posted message's id.
                AT_MESSAGES.add(getPayloadData(res));
            }
        }.registry();
    }

    private static WebsocketService connect() throws IOException, InterruptedException {
        String url = OpenClient.getService(WsService.class).ws().execute().body().url();
        Session session = new Session("", url, Token.loadFromConfig(null, Token.Type.TYPE_BOT),
                WSEvent.allEventToIntent(), 0, new ShardConfig(0, 1));
        WebsocketService service = new WebsocketService();
        service.init(session);
        service.connect();
        service.identify();
        // The Session starts with an empty id, so a non-empty one shows that READY from identify
        // has arrived.
        PlatformStub.await(() -> !service.session().getId().isEmpty());
        return service;
    }

    @Test
    void identifiesBeatsAndHandsAtMessagesToHandlers() throws Exception {
        WebsocketService service = connect();
        // The stub answers READY with its appId as the user id (102000001 here) and version 1.
        assertEquals("102000001", service.getWebsocketApiData().getUser().id());
        assertEquals(1, service.getWebsocketApiData().getVersion());
        // Hello's interval replaces connect()'s timer; the first beat comes after a second
        PlatformStub.await(() -> PlatformStub.session(service.session().getId()).path("heartbeats").asInt() >= 1);
        // Alice (20001) posts into channel 3001. The content holds <@!102000001>, so the stub
        // emits AT_MESSAGE_CREATE instead of MESSAGE_CREATE.
        String id = PlatformStub.act("/stub/channels/3001/messages",
                "{\"author_id\":\"20001\",\"content\":\"<@!102000001> ping\"}").path("id").asText();
        PlatformStub.await(() -> AT_MESSAGES.stream().anyMatch(m -> m.getId().equals(id)));
        assertTrue(service.close());
        assertFalse(service.getWebsocketApiData().getConn().send("{}"));
        // the heartbeat Timer stops with the connection
        assertThrows(IllegalStateException.class, () -> service.getWebsocketApiData().getHeartBeatTicker()
                .schedule(new TimerTask() {
                    @Override
                    public void run() {
                    }
                }, 1));
    }

    @Test
    void aConnectionThatFailsWithNoResponseIsLogged() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each logged line reach the buffer that the await below reads.
        System.setErr(new PrintStream(log, true));
        WebsocketService service = new WebsocketService();
        try {
            // Nothing listens on loopback port 1, so the attempt fails without a response.
            // connect() is never called, so init alone must start it.
            service.init(new Session("", "ws://127.0.0.1:1/websocket", Token.loadFromConfig(null, Token.Type.TYPE_BOT),
                    WSEvent.allEventToIntent(), 0, new ShardConfig(0, 1)));
            PlatformStub.await(() -> log.toString().contains("java.net.ConnectException"));
        } finally {
            // System.err is restored before close so that later output is not captured.
            System.setErr(err);
            service.close();
        }
    }

    @Test
    void reconnectResumesAndInvalidSessionIdentifiesAgain() throws Exception {
        WebsocketService service = connect();
        String id = service.session().getId();
        // The stub sends op 7 and closes the socket, so the resume has to come on a new
        // connection.
        PlatformStub.act("/stub/reconnect", "{}");
        PlatformStub.await(() -> PlatformStub.session(id).path("resumes").asInt() == 1);
        // The stub has no session under this id, so it answers the resume with op 9, and the
        // service must identify again.
        service.session().setId("forgotten");
        PlatformStub.act("/stub/reconnect", "{}");
        PlatformStub.await(() -> !service.session().getId().equals("forgotten"));
        assertNotEquals(id, service.session().getId());
        service.close();
    }
}
