// A stand-in for the QQ bot open platform (its REST API and websocket gateway), which can't be
// reached from here. It is not the platform: it keeps one guild's state in memory and computes each
// answer and event from that state and the request, speaking the platform's wire JSON.
package qqstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.InetAddress;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class QQBotPlatformStub extends Dispatcher {
    public static final int HEARTBEAT_INTERVAL = 41250;
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String[] CHANNEL_FIELDS = {"name", "type", "sub_type", "position", "parent_id", "owner_id",
            "private_type", "speak_permission", "application_id", "permissions"};
    // event type prefix -> the intent bit that subscribes to it
    private static final Map<String, Integer> INTENTS = new LinkedHashMap<>();

    static {
        INTENTS.put("GUILD_MEMBER_", 1 << 1);
        INTENTS.put("GUILD_", 1);
        INTENTS.put("CHANNEL_", 1);
        INTENTS.put("MESSAGE_AUDIT_", 1 << 27);
        INTENTS.put("MESSAGE_", 1 << 9);
        INTENTS.put("DIRECT_MESSAGE_", 1 << 12);
        INTENTS.put("INTERACTION_", 1 << 26);
        INTENTS.put("AUDIO_", 1 << 29);
        INTENTS.put("FORUM_", 1 << 28);
        INTENTS.put("AT_MESSAGE_", 1 << 30);
        INTENTS.put("PUBLIC_MESSAGE_", 1 << 30);
    }

    private interface Handler {
        Object handle(Map<String, String> p, JsonNode body, HttpUrl url) throws Exception;
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {
    }

    private static class NotFound extends RuntimeException {
        NotFound(String what) {
            super(what + " not found");
        }
    }

    /** One gateway session: what it identified with, and the socket it is on now (null when gone). */
    private static class GatewaySession {
        final ObjectNode info = JSON.createObjectNode();
        int intents;
        long seq;
        WebSocket socket;
    }

    private final MockWebServer server = new MockWebServer();
    private final int port;
    private final String appId;
    private final String authorization;
    private final int shards;
    private final List<Route> routes = new ArrayList<>();
    private long nextId = 10000;
    private int identifies;

    private final ObjectNode bot;
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();
    private final Map<String, ObjectNode> guilds = new LinkedHashMap<>();
    private final Map<String, Map<String, ObjectNode>> members = new LinkedHashMap<>();
    private final Map<String, Map<String, ObjectNode>> roles = new LinkedHashMap<>();
    private final Map<String, ObjectNode> channels = new LinkedHashMap<>();
    private final Map<String, ObjectNode> messages = new LinkedHashMap<>();
    private final Map<String, ObjectNode> dms = new LinkedHashMap<>();
    private final Map<String, Set<String>> reactions = new LinkedHashMap<>();
    private final Map<String, Set<String>> pins = new LinkedHashMap<>();
    private final Map<String, ObjectNode> announces = new LinkedHashMap<>();
    private final Map<String, Long> permissions = new LinkedHashMap<>();
    private final Map<String, Set<String>> voiceMembers = new LinkedHashMap<>();
    private final Map<String, ObjectNode> schedules = new LinkedHashMap<>();
    private final List<ObjectNode> apis = new ArrayList<>();
    private final Map<String, ObjectNode> interactions = new LinkedHashMap<>();
    private final Map<String, ObjectNode> webhookSessions = new LinkedHashMap<>();
    private final Map<String, GatewaySession> sessions = new LinkedHashMap<>();
    // sockets the stub closed: what still arrives on them is ignored
    private final Set<WebSocket> closed = new LinkedHashSet<>();

    public QQBotPlatformStub(int port, String appId, String token, int shards) {
        this.port = port;
        this.appId = appId;
        this.authorization = "Bot " + appId + "." + token;
        this.shards = shards;
        bot = user(appId, "stub-bot", true);
        ObjectNode alice = user("20001", "alice", false);
        guild("1001", "Stub Guild", alice.path("id").asText());
        member("1001", alice, "1", "2");
        channels.put("3001", obj("id", "3001", "guild_id", "1001", "name", "general", "type", 0, "sub_type", 0,
                "position", 1, "owner_id", alice.path("id").asText(), "private_type", 0, "speak_permission", 1));
        channels.put("3002", obj("id", "3002", "guild_id", "1001", "name", "voice", "type", 2, "sub_type", 0,
                "position", 2, "owner_id", alice.path("id").asText(), "private_type", 0, "speak_permission", 1));
        roles.get("1001").put("1", obj("id", "1", "name", "everyone", "color", 0, "hoist", 0, "member_limit", 1000));
        roles.get("1001").put("2", obj("id", "2", "name", "admin", "color", 4294917938L, "hoist", 1, "member_limit", 50));
        apis.add(obj("path", "/guilds/{guild_id}/members/{user_id}", "method", "DELETE", "desc", "删除频道成员", "auth_status", 0));
        apis.add(obj("path", "/channels/{channel_id}/messages", "method", "POST", "desc", "发送消息", "auth_status", 1));
        routes();
    }

    public static void main(String[] args) throws Exception {
        QQBotPlatformStub stub = new QQBotPlatformStub(args.length > 0 ? Integer.parseInt(args[0]) : 28080,
                args.length > 1 ? args[1] : "102000001", args.length > 2 ? args[2] : "stub-token",
                args.length > 3 ? Integer.parseInt(args[3]) : 1);
        stub.start();
        System.out.println("QQ bot platform stub listening on " + stub.url());
        Thread.currentThread().join();
    }

    public void start() throws Exception {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** What each gateway session identified with and did: session_id, intents, shard, heartbeats, resumes. */
    public synchronized List<ObjectNode> gatewaySessions() {
        return sessions.values().stream().map(s -> s.info.deepCopy()).toList();
    }

    // ---- routes ----

    private void on(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) {
            names.add(m.group(1));
        }
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), names, handler));
    }

    private void routes() {
        on("GET", "/gateway", (p, b, u) -> obj("url", "ws://127.0.0.1:" + server.getPort() + "/websocket"));
        on("GET", "/gateway/bot", (p, b, u) -> obj("url", "ws://127.0.0.1:" + server.getPort() + "/websocket",
                "shards", shards, "session_start_limit", obj("total", 1000, "remaining", 1000 - identifies,
                        "reset_after", 86400000, "max_concurrency", 1)));
        on("GET", "/users/@me", (p, b, u) -> bot);
        on("GET", "/users/@me/guilds", (p, b, u) -> page(guilds.keySet().stream().map(this::guildOut)
                .filter(g -> members.get(g.path("id").asText()).containsKey(appId)).toList(), u, "limit", 100));
        on("GET", "/guilds/{g}", (p, b, u) -> guildOut(p.get("g")));

        // messages
        on("GET", "/channels/{c}/messages/{m}", (p, b, u) -> message(p.get("c"), p.get("m")));
        on("GET", "/channels/{c}/messages", (p, b, u) -> page(messages.values().stream()
                .filter(m -> m.path("channel_id").asText().equals(need(channels, p.get("c"), "channel").path("id").asText()))
                .toList(), u, "limit", 20));
        on("POST", "/channels/{c}/messages", (p, b, u) -> post(need(channels, p.get("c"), "channel"), bot, b));
        on("POST", "/channels/{c}/settingguide", (p, b, u) -> post(need(channels, p.get("c"), "channel"), bot, b));
        on("PATCH", "/channels/{c}/messages/{m}", (p, b, u) -> message(p.get("c"), p.get("m"))
                .put("content", b.path("content").asText()).put("edited_timestamp", now()));
        on("DELETE", "/channels/{c}/messages/{m}", (p, b, u) -> retract(message(p.get("c"), p.get("m")), "MESSAGE_DELETE"));
        on("POST", "/users/@me/dms", (p, b, u) -> dm(b));
        on("POST", "/dms/{g}/messages", (p, b, u) -> post(need(dms, p.get("g"), "dm"), bot, b));
        on("POST", "/dms/{g}/settingguide", (p, b, u) -> post(need(dms, p.get("g"), "dm"), bot, b));
        on("DELETE", "/dms/{g}/messages/{m}", (p, b, u) -> retract(message(need(dms, p.get("g"), "dm")
                .path("channel_id").asText(), p.get("m")), "DIRECT_MESSAGE_DELETE"));

        // reactions and pins
        on("PUT", "/channels/{c}/messages/{m}/reactions/{t}/{e}", (p, b, u) -> {
            reactionUsers(p).add(appId);
            return null;
        });
        on("DELETE", "/channels/{c}/messages/{m}/reactions/{t}/{e}", (p, b, u) -> {
            reactionUsers(p).remove(appId);
            return null;
        });
        on("GET", "/channels/{c}/messages/{m}/reactions/{t}/{e}", (p, b, u) -> {
            List<ObjectNode> all = reactionUsers(p).stream().map(users::get).toList();
            int from = u.queryParameter("cookie") == null ? 0 : Integer.parseInt(u.queryParameter("cookie"));
            int to = Math.min(all.size(), from + intParam(u, "limit", 20));
            return obj("users", all.subList(from, to), "cookie", String.valueOf(to), "is_end", to >= all.size());
        });
        on("PUT", "/channels/{c}/pins/{m}", (p, b, u) -> {
            pinsOf(p.get("c")).add(message(p.get("c"), p.get("m")).path("id").asText());
            return pinsOut(p.get("c"));
        });
        on("DELETE", "/channels/{c}/pins/{m}", (p, b, u) -> removeOrClear(pinsOf(p.get("c")), p.get("m"), "pin"));
        on("GET", "/channels/{c}/pins", (p, b, u) -> pinsOut(p.get("c")));

        // announces
        on("POST", "/channels/{c}/announces", (p, b, u) -> {
            ObjectNode m = message(p.get("c"), b.path("message_id").asText());
            return announce("channel:" + p.get("c"), m.path("guild_id").asText(), p.get("c"), m.path("id").asText(), b);
        });
        on("POST", "/guilds/{g}/announces", (p, b, u) -> announce("guild:" + guildOut(p.get("g")).path("id").asText(),
                p.get("g"), b.path("channel_id").asText(null), b.path("message_id").asText(null), b));
        on("DELETE", "/channels/{c}/announces/{m}", (p, b, u) -> unannounce("channel:" + p.get("c"), p.get("m")));
        on("DELETE", "/guilds/{g}/announces/{m}", (p, b, u) -> unannounce("guild:" + p.get("g"), p.get("m")));

        // channels and their permissions
        on("GET", "/channels/{c}", (p, b, u) -> need(channels, p.get("c"), "channel"));
        on("GET", "/guilds/{g}/channels", (p, b, u) -> channels.values().stream()
                .filter(c -> c.path("guild_id").asText().equals(guildOut(p.get("g")).path("id").asText())).toList());
        on("POST", "/guilds/{g}/channels", (p, b, u) -> {
            ObjectNode c = obj("id", id(), "guild_id", guildOut(p.get("g")).path("id").asText(), "owner_id", appId);
            copy(b, c, false);
            channels.put(c.path("id").asText(), c);
            for (JsonNode user : b.path("private_user_ids")) {
                permissions.put(c.path("id").asText() + "/members/" + user.asText(), 1L);
            }
            return event("CHANNEL_CREATE", c);
        });
        on("PATCH", "/channels/{c}", (p, b, u) -> event("CHANNEL_UPDATE", copy(b, need(channels, p.get("c"), "channel"), true)));
        on("DELETE", "/channels/{c}", (p, b, u) -> event("CHANNEL_DELETE", channels.remove(need(channels, p.get("c"), "channel").path("id").asText())));
        on("GET", "/channels/{c}/voice/members", (p, b, u) -> voiceOf(p.get("c")).stream()
                .map(id -> members.get(channels.get(p.get("c")).path("guild_id").asText()).get(id)).toList());
        on("GET", "/channels/{c}/members/{id}/permissions", (p, b, u) -> permissionsOut(p, "members", "user_id"));
        on("GET", "/channels/{c}/roles/{id}/permissions", (p, b, u) -> permissionsOut(p, "roles", "role_id"));
        on("PUT", "/channels/{c}/members/{id}/permissions", (p, b, u) -> updatePermissions(p, "members", "user_id", b));
        on("PUT", "/channels/{c}/roles/{id}/permissions", (p, b, u) -> updatePermissions(p, "roles", "role_id", b));

        // members and roles
        on("GET", "/guilds/{g}/members/{m}", (p, b, u) -> memberOf(p.get("g"), p.get("m")));
        on("GET", "/guilds/{g}/members", (p, b, u) -> {
            List<ObjectNode> all = new ArrayList<>(membersOf(p.get("g")).values());
            String after = u.queryParameter("after");
            int from = after == null || after.equals("0") ? 0 : new ArrayList<>(membersOf(p.get("g")).keySet()).indexOf(after) + 1;
            return all.subList(from, Math.min(all.size(), from + intParam(u, "limit", 1)));
        });
        on("DELETE", "/guilds/{g}/members/{m}", (p, b, u) -> {
            ObjectNode m = memberOf(p.get("g"), p.get("m"));
            membersOf(p.get("g")).remove(p.get("m"));
            event("GUILD_MEMBER_REMOVE", m.deepCopy().put("op_user_id", appId));
            return null;
        });
        on("PUT", "/guilds/{g}/members/{m}/roles/{r}", (p, b, u) -> {
            ObjectNode m = memberOf(p.get("g"), p.get("m"));
            if (!hasRole(m, roleOf(p.get("g"), p.get("r")).path("id").asText())) {
                ((ArrayNode) m.get("roles")).add(p.get("r"));
            }
            return null;
        });
        on("DELETE", "/guilds/{g}/members/{m}/roles/{r}", (p, b, u) -> {
            dropRole(memberOf(p.get("g"), p.get("m")), roleOf(p.get("g"), p.get("r")).path("id").asText());
            return null;
        });
        on("GET", "/guilds/{g}/roles/{r}/members", (p, b, u) -> {
            String role = roleOf(p.get("g"), p.get("r")).path("id").asText();
            List<ObjectNode> all = membersOf(p.get("g")).values().stream()
                    .filter(m -> hasRole(m, role)).toList();
            int from = intParam(u, "start_index", 0);
            int to = Math.min(all.size(), from + intParam(u, "limit", 20));
            return obj("data", all.subList(Math.min(from, to), to), "next", to < all.size() ? String.valueOf(to) : "");
        });
        on("GET", "/guilds/{g}/roles", (p, b, u) -> obj("guild_id", guildOut(p.get("g")).path("id").asText(),
                "roles", roles.get(p.get("g")).values().stream().map(r -> roleOut(p.get("g"), r)).toList(), "role_num_limit", "30"));
        on("POST", "/guilds/{g}/roles", (p, b, u) -> {
            ObjectNode role = obj("id", id(), "name", "", "color", 0, "hoist", 0, "member_limit", 1000);
            roles.get(guildOut(p.get("g")).path("id").asText()).put(role.path("id").asText(), role);
            return updateRole(p.get("g"), role, b);
        });
        on("PATCH", "/guilds/{g}/roles/{r}", (p, b, u) -> updateRole(p.get("g"), roleOf(p.get("g"), p.get("r")), b));
        on("DELETE", "/guilds/{g}/roles/{r}", (p, b, u) -> {
            roles.get(p.get("g")).remove(roleOf(p.get("g"), p.get("r")).path("id").asText());
            membersOf(p.get("g")).values().forEach(m -> dropRole(m, p.get("r")));
            return null;
        });

        // mute, audio, mic
        on("PATCH", "/guilds/{g}/mute", (p, b, u) -> {
            guildOut(p.get("g"));
            List<String> muted = new ArrayList<>();
            b.path("user_ids").forEach(id -> muted.add(memberOf(p.get("g"), id.asText()).path("user").path("id").asText()));
            return b.path("user_ids").isArray() ? obj("user_ids", muted) : null;
        });
        on("PATCH", "/guilds/{g}/members/{m}/mute", (p, b, u) -> {
            // Only checks that the member exists and answers 204; nothing is muted, unlike the
            // platform, where this call mutes the member.
            memberOf(p.get("g"), p.get("m"));
            return null;
        });
        // Only checks that the channel is a voice channel and echoes it back; no audio is
        // controlled, unlike the platform's audio control call.
        on("POST", "/channels/{c}/audio", (p, b, u) -> voice(p.get("c")));
        on("PUT", "/channels/{c}/mic", (p, b, u) -> {
            voiceOf(p.get("c")).add(appId);
            return obj();
        });
        on("DELETE", "/channels/{c}/mic", (p, b, u) -> {
            voiceOf(p.get("c")).remove(appId);
            return obj();
        });

        // schedules
        on("GET", "/channels/{c}/schedules", (p, b, u) -> schedules.entrySet().stream()
                .filter(e -> e.getKey().startsWith(need(channels, p.get("c"), "channel").path("id").asText() + "/"))
                .map(Map.Entry::getValue)
                .filter(s -> u.queryParameter("since") == null
                        || Long.parseLong(s.path("start_timestamp").asText("0")) >= Long.parseLong(u.queryParameter("since")))
                .toList());
        on("GET", "/channels/{c}/schedules/{s}", (p, b, u) -> need(schedules, p.get("c") + "/" + p.get("s"), "schedule"));
        on("POST", "/channels/{c}/schedules", (p, b, u) -> {
            ObjectNode s = obj("id", id(), "creator", members.get(need(channels, p.get("c"), "channel").path("guild_id").asText()).get(appId));
            schedules.put(p.get("c") + "/" + s.path("id").asText(), s);
            return copySchedule(b, s);
        });
        on("PATCH", "/channels/{c}/schedules/{s}", (p, b, u) -> copySchedule(b, need(schedules, p.get("c") + "/" + p.get("s"), "schedule")));
        on("DELETE", "/channels/{c}/schedules/{s}", (p, b, u) -> {
            need(schedules, p.get("c") + "/" + p.get("s"), "schedule");
            schedules.remove(p.get("c") + "/" + p.get("s"));
            return null;
        });

        // API permissions, message setting, interactions, webhook sessions
        on("GET", "/guilds/{g}/api_permission", (p, b, u) -> obj("guild_id", guildOut(p.get("g")).path("id").asText(), "apis", apis));
        on("POST", "/guilds/{g}/api_permission/demand", (p, b, u) -> {
            JsonNode identify = b.path("api_identify");
            ObjectNode api = apis.stream().filter(a -> a.path("path").equals(identify.path("path"))
                    && a.path("method").equals(identify.path("method"))).findFirst().orElseThrow(() -> new NotFound("api"));
            return obj("guild_id", guildOut(p.get("g")).path("id").asText(), "channel_id", need(channels,
                    b.path("channel_id").asText(), "channel").path("id").asText(), "api_identify", identify,
                    "title", "授权 " + api.path("desc").asText(), "desc", b.path("desc").asText());
        });
        on("GET", "/guilds/{g}/message/setting", (p, b, u) -> obj("disable_create_dm", false, "disable_push_msg", false,
                "channel_ids", channels.values().stream().filter(c -> c.path("guild_id").asText()
                        .equals(guildOut(p.get("g")).path("id").asText()) && c.path("type").asInt() == 0)
                        .map(c -> c.path("id").asText()).toList(), "channel_push_max_num", 3));
        on("PUT", "/interactions/{i}", (p, b, u) -> {
            // The reply body is only stored on the interaction; no message or event results from
            // it.
            need(interactions, p.get("i"), "interaction").put("reply", b.toString());
            return null;
        });
        on("POST", "/gateway/webhook/sessions", (p, b, u) -> {
            ObjectNode s = obj("app_id", Long.parseLong(appId), "session_id", UUID.randomUUID().toString(),
                    "callback_url", b.path("callback_url").asText(), "env", "production", "intents", b.path("intents").asText(),
                    "last_heartbeat_time", now(), "state", "active", "shards", b.path("shards"));
            webhookSessions.put(s.path("session_id").asText(), s);
            return obj("version", 1, "session_id", s.path("session_id").asText(), "bot", bot, "shard", b.path("shards"));
        });
        on("GET", "/gateway/webhook/sessions", (p, b, u) -> webhookSessions.values());
        on("PATCH", "/gateway/webhook/sessions", (p, b, u) -> webhookSessions.values().stream()
                .map(s -> s.put("last_heartbeat_time", now())).toList());
        on("DELETE", "/gateway/webhook/sessions/{s}", (p, b, u) -> {
            webhookSessions.remove(need(webhookSessions, p.get("s"), "session").path("session_id").asText());
            return null;
        });

        // what the platform's other users do
        on("POST", "/stub/channels/{c}/messages", (p, b, u) -> {
            ObjectNode m = post(need(channels, p.get("c"), "channel"), need(users, b.path("author_id").asText(), "user"), b);
            return event(m.path("content").asText().contains("<@!" + appId + ">") ? "AT_MESSAGE_CREATE" : "MESSAGE_CREATE", m);
        });
        on("POST", "/stub/guilds", (p, b, u) -> {
            ObjectNode g = guild(id(), b.path("name").asText(), users.keySet().stream().skip(1).findFirst().orElse(appId));
            return event("GUILD_CREATE", guildOut(g.path("id").asText()));
        });
        on("POST", "/stub/interactions", (p, b, u) -> {
            ObjectNode c = need(channels, b.path("channel_id").asText(), "channel");
            ObjectNode i = obj("id", id(), "application_id", appId, "type", 2, "guild_id", c.path("guild_id").asText(),
                    "channel_id", c.path("id").asText(), "version", 1, "data", obj("type", 11, "resolved", b.path("resolved")));
            interactions.put(i.path("id").asText(), i);
            return event("INTERACTION_CREATE", i);
        });
        on("POST", "/stub/reconnect", (p, b, u) -> {
            int n = 0;
            for (GatewaySession s : sessions.values()) {
                if (s.socket != null && s.socket.send("{\"op\":7}")) {
                    // as the platform does, the connection is closed after op 7: a resume needs a new one
                    closed.add(s.socket);
                    s.socket.close(4009, "reconnect");
                    s.socket = null;
                    n++;
                }
            }
            return obj("sessions", n);
        });
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = "/" + String.join("/", url.pathSegments());
        if (path.equals("/websocket")) {
            return new MockResponse().withWebSocketUpgrade(new Gateway());
        }
        if (!path.startsWith("/stub/") && !authorization.equals(request.getHeader("Authorization"))) {
            return error(401, 11241, "wrong or missing Authorization");
        }
        try {
            String text = request.getBody().readUtf8();
            JsonNode body = text.isBlank() || !text.trim().startsWith("{") ? JSON.createObjectNode() : JSON.readTree(text);
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(request.getMethod()) && m.matches()) {
                    Map<String, String> p = new LinkedHashMap<>();
                    for (int i = 0; i < route.names.size(); i++) {
                        p.put(route.names.get(i), m.group(i + 1));
                    }
                    Object answer = route.handler.handle(p, body, url);
                    return answer == null ? new MockResponse().setResponseCode(204)
                            : new MockResponse().setHeader("Content-Type", "application/json").setBody(JSON.writeValueAsString(answer));
                }
            }
            return error(404, 404, "no route " + request.getMethod() + " " + path);
        } catch (NotFound e) {
            return error(404, 404, e.getMessage());
        } catch (Exception e) {
            return error(400, 400, String.valueOf(e.getMessage()));
        }
    }

    // ---- websocket gateway ----

    private class Gateway extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            webSocket.send("{\"op\":10,\"d\":{\"heartbeat_interval\":" + HEARTBEAT_INTERVAL + "}}");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (QQBotPlatformStub.this) {
                JsonNode frame;
                if (closed.contains(webSocket)) {
                    return;
                }
                try {
                    frame = JSON.readTree(text);
                } catch (Exception notJson) {
                    return;
                }
                JsonNode d = frame.path("d");
                GatewaySession session = sessions.values().stream().filter(s -> s.socket == webSocket).findFirst().orElse(null);
                switch (frame.path("op").asInt(-1)) {
                    case 1 -> {
                        if (session != null) {
                            session.info.put("heartbeats", session.info.path("heartbeats").asInt() + 1);
                        }
                        webSocket.send("{\"op\":11}");
                    }
                    case 2 -> {
                        if (!authorization.equals(d.path("token").asText())) {
                            webSocket.close(4004, "invalid token");
                            return;
                        }
                        identifies++;
                        detach(webSocket);
                        GatewaySession s = new GatewaySession();
                        s.intents = d.path("intents").asInt();
                        s.socket = webSocket;
                        s.info.put("session_id", UUID.randomUUID().toString()).put("intents", s.intents)
                                .put("resumes", 0).put("heartbeats", 0).set("shard", d.path("shard"));
                        sessions.put(s.info.path("session_id").asText(), s);
                        send(s, "READY", obj("version", 1, "session_id", s.info.path("session_id").asText(),
                                "user", obj("id", appId, "username", bot.path("username").asText(), "bot", true), "shard", d.path("shard")));
                    }
                    case 6 -> {
                        GatewaySession s = sessions.get(d.path("session_id").asText());
                        if (s == null || !authorization.equals(d.path("token").asText())) {
                            webSocket.send("{\"op\":9,\"d\":false}");
                            return;
                        }
                        detach(webSocket);
                        s.socket = webSocket;
                        s.info.put("resumes", s.info.path("resumes").asInt() + 1).put("resumed_seq", d.path("seq").asLong());
                        send(s, "RESUMED", "");
                    }
                    default -> {
                    }
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            detach(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            detach(webSocket);
        }
    }

    /** The session on this socket (if any) keeps its id for a resume, but gets no more events here. */
    private synchronized void detach(WebSocket webSocket) {
        sessions.values().stream().filter(s -> s.socket == webSocket).forEach(s -> s.socket = null);
    }

    private void send(GatewaySession s, String type, Object d) {
        s.socket.send(obj("op", 0, "s", ++s.seq, "t", type, "id", type + ":" + s.seq, "d", d).toString());
        s.info.put("last_seq", s.seq);
    }

    /** Sends a dispatch event to every identified session whose intents hold the event's bit. */
    private ObjectNode event(String type, ObjectNode d) {
        int bit = INTENTS.entrySet().stream().filter(e -> type.startsWith(e.getKey())).findFirst().orElseThrow().getValue();
        for (GatewaySession s : sessions.values()) {
            if (s.socket != null && (s.intents & bit) != 0) {
                send(s, type, d);
            }
        }
        return d;
    }

    // ---- state helpers ----

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return OffsetDateTime.now().withNano(0).toString();
    }

    private static ObjectNode obj(Object... kv) {
        ObjectNode o = JSON.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], JSON.valueToTree(kv[i + 1]));
        }
        return o;
    }

    private static <T> T need(Map<String, T> map, String key, String what) {
        T value = map.get(key);
        if (value == null) {
            throw new NotFound(what);
        }
        return value;
    }

    private static int intParam(HttpUrl url, String name, int fallback) {
        String value = url.queryParameter(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static List<ObjectNode> page(List<ObjectNode> all, HttpUrl url, String name, int fallback) {
        return all.subList(0, Math.min(all.size(), intParam(url, name, fallback)));
    }

    private static MockResponse error(int status, int code, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
                .setBody(obj("code", code, "message", message).toString());
    }

    private ObjectNode user(String id, String name, boolean isBot) {
        ObjectNode u = obj("id", id, "username", name, "avatar", "https://stub.invalid/avatar/" + id, "bot", isBot);
        users.put(id, u);
        return u;
    }

    private ObjectNode guild(String id, String name, String ownerId) {
        ObjectNode g = obj("id", id, "name", name, "icon", "", "owner_id", ownerId, "max_members", 1000,
                "description", "", "joined_at", now());
        guilds.put(id, g);
        members.put(id, new LinkedHashMap<>());
        roles.put(id, new LinkedHashMap<>());
        member(id, bot, "1");
        return g;
    }

    private void member(String guildId, ObjectNode user, String... roleIds) {
        members.get(guildId).put(user.path("id").asText(), obj("guild_id", guildId, "joined_at", now(),
                "nick", user.path("username").asText(), "user", user, "roles", roleIds));
    }

    private ObjectNode guildOut(String guildId) {
        ObjectNode g = need(guilds, guildId, "guild").deepCopy();
        return g.put("owner", appId.equals(g.path("owner_id").asText())).put("member_count", members.get(guildId).size());
    }

    private Map<String, ObjectNode> membersOf(String guildId) {
        return need(members, guildId, "guild");
    }

    private ObjectNode memberOf(String guildId, String userId) {
        return need(membersOf(guildId), userId, "member");
    }

    private ObjectNode roleOf(String guildId, String roleId) {
        return need(need(roles, guildId, "guild"), roleId, "role");
    }

    private ObjectNode roleOut(String guildId, ObjectNode role) {
        return role.deepCopy().put("number", membersOf(guildId).values().stream()
                .filter(m -> hasRole(m, role.path("id").asText())).count());
    }

    private static boolean hasRole(ObjectNode member, String roleId) {
        for (JsonNode role : member.path("roles")) {
            if (role.asText().equals(roleId)) {
                return true;
            }
        }
        return false;
    }

    private static void dropRole(ObjectNode member, String roleId) {
        ArrayNode memberRoles = (ArrayNode) member.get("roles");
        for (int i = memberRoles.size() - 1; i >= 0; i--) {
            if (memberRoles.get(i).asText().equals(roleId)) {
                memberRoles.remove(i);
            }
        }
    }

    private ObjectNode updateRole(String guildId, ObjectNode role, JsonNode body) {
        for (String field : new String[]{"name", "color", "hoist"}) {
            if (body.path("filter").path(field).asInt(1) == 1 && body.path("info").hasNonNull(field)) {
                role.set(field, body.path("info").get(field));
            }
        }
        return obj("guild_id", guildId, "role_id", role.path("id").asText(), "role", roleOut(guildId, role));
    }

    private ObjectNode message(String channelId, String messageId) {
        ObjectNode m = need(messages, messageId, "message");
        if (!m.path("channel_id").asText().equals(channelId)) {
            throw new NotFound("message");
        }
        return m;
    }

    /** Stores a message by author in the channel (or DM) given; msg_id marks it as a reply. */
    private ObjectNode post(ObjectNode channel, ObjectNode author, JsonNode body) {
        String channelId = channel.path("channel_id").asText(channel.path("id").asText());
        String content = body.path("content").asText("");
        ObjectNode m = obj("id", id(), "channel_id", channelId, "guild_id", channel.path("guild_id").asText(),
                "content", content, "timestamp", now(), "author", author, "seq_in_channel",
                String.valueOf(messages.values().stream().filter(x -> x.path("channel_id").asText().equals(channelId)).count() + 1),
                "mentions", content.contains("<@!" + appId + ">") ? List.of(bot) : List.of());
        JsonNode reference = body.path("message_reference");
        if (reference.isNull() || reference.isMissingNode()) {
            reference = body.hasNonNull("msg_id") ? obj("message_id", body.path("msg_id").asText()) : null;
        }
        if (reference != null) {
            m.set("message_reference", reference);
        }
        messages.put(m.path("id").asText(), m);
        return m;
    }

    private Object retract(ObjectNode message, String eventType) {
        messages.remove(message.path("id").asText());
        event(eventType, obj("message", message, "op_user", obj("id", appId)));
        return null;
    }

    private ObjectNode dm(JsonNode body) {
        ObjectNode user = need(users, body.path("recipient_id").asText(), "user");
        membersOf(body.path("source_guild_id").asText());
        for (ObjectNode dm : dms.values()) {
            if (dm.path("recipient_id").equals(user.path("id"))) {
                return dm;
            }
        }
        ObjectNode dm = obj("guild_id", id(), "channel_id", id(), "create_time", now(), "recipient_id", user.path("id").asText());
        dms.put(dm.path("guild_id").asText(), dm);
        return dm;
    }

    private Set<String> reactionUsers(Map<String, String> p) {
        String key = message(p.get("c"), p.get("m")).path("id").asText() + "/" + p.get("t") + "/" + p.get("e");
        return reactions.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private Set<String> pinsOf(String channelId) {
        return pins.computeIfAbsent(need(channels, channelId, "channel").path("id").asText(), k -> new LinkedHashSet<>());
    }

    private ObjectNode pinsOut(String channelId) {
        return obj("guild_id", channels.get(channelId).path("guild_id").asText(), "channel_id", channelId,
                "message_ids", pinsOf(channelId));
    }

    private Object removeOrClear(Set<String> set, String id, String what) {
        if (id.equals("all")) {
            set.clear();
        } else if (!set.remove(id)) {
            throw new NotFound(what);
        }
        return null;
    }

    private ObjectNode announce(String key, String guildId, String channelId, String messageId, JsonNode body) {
        ObjectNode a = obj("guild_id", guildId, "channel_id", channelId, "message_id", messageId,
                "announces_type", body.path("announces_type").asLong(), "recommend_channels", body.path("recommend_channels"));
        announces.put(key, a);
        return a;
    }

    private Object unannounce(String key, String messageId) {
        ObjectNode a = need(announces, key, "announce");
        if (!messageId.equals("all") && !messageId.equals(a.path("message_id").asText())) {
            throw new NotFound("announce");
        }
        announces.remove(key);
        return null;
    }

    private ObjectNode copy(JsonNode from, ObjectNode to, boolean keepPosition) {
        for (String field : CHANNEL_FIELDS) {
            if (from.hasNonNull(field) && !(keepPosition && field.equals("position"))) {
                to.set(field, from.get(field));
            }
        }
        return to;
    }

    private ObjectNode copySchedule(JsonNode body, ObjectNode schedule) {
        body.path("schedule").fields().forEachRemaining(e -> {
            if (!e.getValue().isNull() && !e.getKey().equals("id") && !e.getKey().equals("creator")) {
                schedule.set(e.getKey(), e.getValue());
            }
        });
        return schedule;
    }

    private ObjectNode permissionsOut(Map<String, String> p, String kind, String idKey) {
        ObjectNode channel = need(channels, p.get("c"), "channel");
        need(kind.equals("members") ? membersOf(channel.path("guild_id").asText()) : roles.get(channel.path("guild_id").asText()),
                p.get("id"), kind.equals("members") ? "member" : "role");
        return obj("channel_id", p.get("c"), idKey, p.get("id"),
                "permissions", String.valueOf(permissions.getOrDefault(p.get("c") + "/" + kind + "/" + p.get("id"), 0L)));
    }

    private Object updatePermissions(Map<String, String> p, String kind, String idKey, JsonNode body) {
        long now = Long.parseLong(permissionsOut(p, kind, idKey).path("permissions").asText());
        long add = Long.parseLong(body.path("add").asText("0"));
        long remove = Long.parseLong(body.path("remove").asText("0"));
        permissions.put(p.get("c") + "/" + kind + "/" + p.get("id"), (now | add) & ~remove);
        return null;
    }

    private Set<String> voiceOf(String channelId) {
        return voiceMembers.computeIfAbsent(voice(channelId).path("id").asText(), k -> new LinkedHashSet<>());
    }

    private ObjectNode voice(String channelId) {
        ObjectNode channel = need(channels, channelId, "channel");
        if (channel.path("type").asInt() != 2) {
            throw new IllegalArgumentException("channel " + channelId + " is not a voice channel");
        }
        return channel;
    }
}
