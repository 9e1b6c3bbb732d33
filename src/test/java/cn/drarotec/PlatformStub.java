package cn.drarotec;

import cn.drarotec.config.BotConfig;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import qqstub.QQBotPlatformStub;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the stand-in platform of stubs/ once per JVM, on the port and with the credentials of the
 * test bot.yaml, with two shards.
 */
public final class PlatformStub {
    public static final QQBotPlatformStub STUB = start();
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final ObjectMapper JSON = new ObjectMapper();

    private PlatformStub() {
    }

    private static QQBotPlatformStub start() {
        BotConfig config = BotConfig.readFrom(null);
        QQBotPlatformStub stub = new QQBotPlatformStub(URI.create(config.getBaseUrl()).getPort(),
                config.getBotId(), config.getBotToken(), 2);
        try {
            stub.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return stub;
    }

    /** Plays one of the platform's other users: posts json to a /stub/ route and returns the answer. */
    public static JsonNode act(String path, String json) throws IOException {
        Request request = new Request.Builder().url(STUB.url() + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JSON.readTree(response.body().string());
        }
    }

    /** The stub's record of the gateway session with this id. */
    public static JsonNode session(String id) {
        return STUB.gatewaySessions().stream().filter(s -> s.path("session_id").asText().equals(id))
                .findFirst().orElseThrow();
    }

    /** Waits up to ten seconds for the condition to hold. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
