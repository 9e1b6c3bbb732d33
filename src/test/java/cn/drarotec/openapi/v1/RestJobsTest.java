/*
 * Calls each REST service interface obtained from OpenClient against PlatformStub's routes, one
 * test per area, checking returned bodies and status codes. All tests share the platform's fixed
 * data: guild 1001 with text channel 3001 and voice channel 3002, member 20001 and the bot
 * 102000001. Because the same platform serves every test in the JVM, tests count relative to a
 * value read first, clean up what they add, or create their own guild, so leftovers from other
 * tests don't change the results.
 */
package cn.drarotec.openapi.v1;

import cn.drarotec.PlatformStub;
import cn.drarotec.dto.announce.Announces;
import cn.drarotec.dto.announce.ChannelAnnouncesToCreate;
import cn.drarotec.dto.announce.GuildAnnouncesToCreate;
import cn.drarotec.dto.audio.AudioControl;
import cn.drarotec.dto.channel.Channel;
import cn.drarotec.dto.channel.ChannelValueObject;
import cn.drarotec.dto.channel.UpdateChannelPermissions;
import cn.drarotec.dto.dm.DirectMessage;
import cn.drarotec.dto.dm.DirectMessageToCreate;
import cn.drarotec.dto.gateway.HTTPIdentity;
import cn.drarotec.dto.gateway.HTTPReady;
import cn.drarotec.dto.gateway.HTTPSession;
import cn.drarotec.dto.member.Member;
import cn.drarotec.dto.member.MemberDeleteOpts;
import cn.drarotec.dto.message.Message;
import cn.drarotec.dto.message.MessageToCreate;
import cn.drarotec.dto.message.SettingGuide;
import cn.drarotec.dto.message.SettingGuideToCreate;
import cn.drarotec.dto.mute.UpdateGuildMute;
import cn.drarotec.dto.permission.APIPermission;
import cn.drarotec.dto.permission.APIPermissionDemand;
import cn.drarotec.dto.permission.APIPermissionDemandToCreate;
import cn.drarotec.dto.role.GuildRoles;
import cn.drarotec.dto.role.MemberAddRoleBody;
import cn.drarotec.dto.role.Role;
import cn.drarotec.dto.role.UpdateResult;
import cn.drarotec.dto.role.UpdateRole;
import cn.drarotec.dto.role.UpdateRoleFilter;
import cn.drarotec.dto.schedule.Schedule;
import cn.drarotec.dto.schedule.ScheduleWrapper;
import cn.drarotec.dto.websocket.Intent;
import cn.drarotec.openapi.GatewayService;
import cn.drarotec.openapi.v1.service.AnnounceService;
import cn.drarotec.openapi.v1.service.ApiPermissionService;
import cn.drarotec.openapi.v1.service.AudioService;
import cn.drarotec.openapi.v1.service.ChannelPermissionService;
import cn.drarotec.openapi.v1.service.ChannelService;
import cn.drarotec.openapi.v1.service.DirectMessageService;
import cn.drarotec.openapi.v1.service.GuildService;
import cn.drarotec.openapi.v1.service.InteractionService;
import cn.drarotec.openapi.v1.service.MeService;
import cn.drarotec.openapi.v1.service.MemberService;
import cn.drarotec.openapi.v1.service.MessageReactionService;
import cn.drarotec.openapi.v1.service.MessageService;
import cn.drarotec.openapi.v1.service.MessageSettingService;
import cn.drarotec.openapi.v1.service.MuteService;
import cn.drarotec.openapi.v1.service.PinService;
import cn.drarotec.openapi.v1.service.RoleService;
import cn.drarotec.openapi.v1.service.ScheduleService;
import cn.drarotec.openapi.v1.service.WebhookService;
import cn.drarotec.openapi.v1.service.WsService;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

import qqstub.QQBotPlatformStub;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * REST jobs 1-19: every service interface through OpenClient, against the stub.
 */
class RestJobsTest {
    /**
     * Referencing STUB starts the platform before OpenClient sends its first request.
     */
    private static final QQBotPlatformStub STUB = PlatformStub.STUB;
    /**
     * Ids of the platform's fixed guild, channels, member and bot; BOT is also the author of every
     * message the bot posts.
     */
    private static final String GUILD = "1001";
    private static final String TEXT = "3001";
    private static final String VOICE = "3002";
    private static final String USER = "20001";
    private static final String BOT = "102000001";

    /**
     * A message with only content and the id of the message it replies to, every other field null;
     * a null msgId gives a plain post.
     */
    private static MessageToCreate text(String content, String msgId) {
        return new MessageToCreate(content, null, null, null, msgId, null, null, null, null);
    }

    /**
     * Posts plain text to channel 3001 as the bot and returns the created message.
     */
    private static Message post(String content) throws IOException {
        return OpenClient.getService(MessageService.class).postMessage(TEXT, text(content, null)).execute().body();
    }

    /**
     * A chat text channel with the given name, private type and member ids; the remaining fields
     * are the same for every call.
     */
    private static ChannelValueObject channel(String name, ChannelValueObject.ChannelPrivateType privateType, String... users) {
        return new ChannelValueObject(name, ChannelValueObject.ChannelType.CHANNEL_TYPE_TEXT, 5, null, null,
                ChannelValueObject.ChannelSubType.CHANNEL_SUBTYPE_CHAT, privateType, users, 1, null, null, null);
    }

    @Test
    void messages() throws IOException {
        MessageService service = OpenClient.getService(MessageService.class);
        // The created message must carry the bot as author and channel 3001.
        Message sent = post("first");
        assertEquals(BOT, sent.getAuthor().id());
        assertEquals(TEXT, sent.getChannelId());
        // Passing sent's id as msgId makes a reply whose reference points back at sent.
        Message reply = service.postMessage(TEXT, text("reply", sent.getId())).execute().body();
        assertEquals(sent.getId(), reply.getMessageReference().messageId());
        assertEquals("first", service.message(TEXT, sent.getId()).execute().body().getContent());
        // The reply must appear when the channel's messages are listed with limit 100.
        assertTrue(Arrays.stream(service.messages(TEXT, Map.of("limit", "100")).execute().body())
                .anyMatch(m -> m.getId().equals(reply.getId())));
        assertEquals("edited", service.patchMessage(TEXT, sent.getId(), text("edited", null)).execute().body().getContent());
        // Retracting removes the message, so the lookup that follows misses.
        assertTrue(service.retractMessage(TEXT, sent.getId()).execute().isSuccessful());
        // an id that no longer exists is an unsuccessful response, not an exception
        assertEquals(404, service.message(TEXT, sent.getId()).execute().code());
        // A setting guide posted to the channel comes back as a message whose content is the guide
        // text.
        SettingGuideToCreate guide = new SettingGuideToCreate("guide", new SettingGuide(GUILD));
        assertEquals("guide", service.postSettingGuide(TEXT, guide).execute().body().getContent());
    }

    @Test
    void directMessages() throws IOException {
        DirectMessageService service = OpenClient.getService(DirectMessageService.class);
        // Opening a DM with the member yields a DM guild and channel; messages are then posted by
        // the DM guild id and land in the DM channel.
        DirectMessage dm = service.createDirectMessage(new DirectMessageToCreate(GUILD, USER)).execute().body();
        Message sent = service.postDirectMessage(dm.guildId(), text("psst", null)).execute().body();
        assertEquals(dm.channelId(), sent.getChannelId());
        // Sending a setting guide through putChannelRolesPermissions returns a message in the DM
        // guild.
        assertEquals(dm.guildId(), service.putChannelRolesPermissions(dm.guildId(),
                new SettingGuideToCreate("guide", new SettingGuide(GUILD))).execute().body().getGuildId());
        assertTrue(service.retractDMMessage(dm.guildId(), sent.getId()).execute().isSuccessful());
        // A second retract of the same message gives 404.
        assertEquals(404, service.retractDMMessage(dm.guildId(), sent.getId()).execute().code());
    }

    @Test
    void guildAndMe() throws IOException {
        // Both the v1 and the older GuildService read guild 1001; the older one's body shows its
        // member count of 2.
        assertEquals("Stub Guild", OpenClient.getService(GuildService.class).guild(GUILD).execute().body().name());
        assertEquals(2, OpenClient.getService(cn.drarotec.openapi.GuildService.class).getGuild(GUILD).execute().body().memberCount());
        // me returns the bot user, and meGuilds with limit 1 returns only the first guild, which
        // is 1001.
        MeService me = OpenClient.getService(MeService.class);
        assertEquals(BOT, me.me().execute().body().id());
        assertEquals(GUILD, me.meGuilds(Map.of("limit", "1")).execute().body()[0].id());
    }

    @Test
    void channels() throws IOException {
        ChannelService service = OpenClient.getService(ChannelService.class);
        // Counted first so the checks hold whatever channels other tests left in the guild.
        int before = service.channels(GUILD).execute().body().length;
        Channel created = service.postChannel(GUILD, channel("news", null)).execute().body();
        assertEquals(before + 1, service.channels(GUILD).execute().body().length);
        // patchChannel with a full channel value renames it and keeps the text type.
        Channel renamed = service.patchChannel(created.id(), channel("daily news", null)).execute().body();
        assertEquals("daily news", service.channel(created.id()).execute().body().name());
        assertEquals(ChannelValueObject.ChannelType.CHANNEL_TYPE_TEXT, renamed.type());
        // The private channel lists the member and keeps the admin-and-member private type.
        Channel secret = service.createPrivateChannel(GUILD, channel("secret",
                ChannelValueObject.ChannelPrivateType.CHANNEL_PRIVATE_TYPE_ADMIN_AND_MEMBER, USER)).execute().body();
        assertEquals(ChannelValueObject.ChannelPrivateType.CHANNEL_PRIVATE_TYPE_ADMIN_AND_MEMBER, secret.privateType());
        // deleteChannel answers with the channel it removed.
        assertEquals(created.id(), service.deleteChannel(created.id()).execute().body().id());
        // Still before + 1: created adds one, secret adds one and the delete takes one away, so 1
        // + 1 - 1 = 1.
        assertEquals(before + 1, service.channels(GUILD).execute().body().length);
        // The voice channel has nobody on the mic; audioAndMic leaves it empty again after its own
        // check.
        assertEquals(0, service.listVoiceChannelMembers(VOICE).execute().body().length);
    }

    @Test
    void channelPermissions() throws IOException {
        ChannelPermissionService service = OpenClient.getService(ChannelPermissionService.class);
        // Two updates for the member in channel 3001: the first sets 3, the second removes 1, so
        // the read below expects 2.
        assertTrue(service.deleteMic(TEXT, USER, new UpdateChannelPermissions("3", "0")).execute().isSuccessful());
        service.deleteMic(TEXT, USER, new UpdateChannelPermissions("0", "1")).execute();
        // postAudio on this service returns the member's permissions in the channel.
        assertEquals("2", service.postAudio(TEXT, USER).execute().body().permissions());
        // Role 2 gets 4 in channel 3001, and putMic reads role 2's permissions back as 4.
        service.putChannelRolesPermissions(TEXT, "2", new UpdateChannelPermissions("4", null)).execute();
        assertEquals("4", service.putMic(TEXT, "2").execute().body().permissions());
    }

    @Test
    void members() throws IOException {
        MemberService service = OpenClient.getService(MemberService.class);
        // guildMember returns the member's user, and the older MemberService's getGuildUser
        // returns the same member with a matching nick.
        assertEquals("alice", service.guildMember(GUILD, USER).execute().body().user().username());
        assertEquals("alice", OpenClient.getService(cn.drarotec.openapi.MemberService.class)
                .getGuildUser(GUILD, USER).execute().body().nick());
        // Guild 1001 has two members, so limit 10 after 0 returns both.
        assertEquals(2, service.guildMembers(GUILD, Map.of("after", "0", "limit", "10")).execute().body().length);
        assertTrue(service.memberAddRole(GUILD, "2", BOT, new MemberAddRoleBody(null)).execute().isSuccessful());
        assertTrue(Arrays.stream(service.guildRoleMembers(GUILD, "2", Map.of()).execute().body().getData())
                .anyMatch(m -> m.user().id().equals(BOT)));
        // After removal role 2 has one member left, the one that held it before the bot was added.
        service.memberDeleteRole(GUILD, "2", BOT, new MemberAddRoleBody(null)).execute();
        assertEquals(1, service.guildRoleMembers(GUILD, "2", Map.of()).execute().body().getData().length);
        // A guild of its own, created through PlatformStub.act, so removing the bot leaves guild
        // 1001 untouched for other tests.
        String guild = PlatformStub.act("/stub/guilds", "{\"name\":\"leaving\"}").path("id").asText();
        // Turns (false, three days) into (true, three days).
        MemberDeleteOpts opts = MemberDeleteOpts.WithAddBlackList(true)
                .apply(new MemberDeleteOpts(false, MemberDeleteOpts.DeleteHistoryMsgDay.DELETE_THREE_DAYS));
        assertTrue(service.deleteGuildMember(guild, BOT, opts).execute().isSuccessful());
        // The bot was the new guild's only member, so its member list is empty afterward.
        assertEquals(0, service.guildMembers(guild, Map.of()).execute().body().length);
    }

    @Test
    void roles() throws IOException {
        RoleService service = OpenClient.getService(RoleService.class);
        // Counted first, as in channels, so roles left by other tests don't matter.
        int before = service.roles(GUILD).execute().body().roles().length;
        // A filter of (1, 1, 1) marks all three fields for the create.
        UpdateRoleFilter all = new UpdateRoleFilter(1, 1, 1);
        UpdateResult created = service.postRole(GUILD, new UpdateRole(GUILD, all, new Role(null, "helper", 255, 1, 0, 0)))
                .execute().body();
        assertEquals("helper", created.role().name());
        // The filter (1, 0, 0) with a zero colour still leaves the colour at 255, so only fields
        // marked 1 are changed.
        UpdateRole rename = new UpdateRole(GUILD, new UpdateRoleFilter(1, 0, 0), new Role(null, "mentor", 0, 0, 0, 0));
        Role renamed = service.patchRole(GUILD, created.roleId(), rename).execute().body().role();
        assertEquals("mentor", renamed.name());
        assertEquals(255, renamed.color());
        GuildRoles roles = service.roles(GUILD).execute().body();
        assertEquals(before + 1, roles.roles().length);
        // Deleting brings the role count back to the starting value.
        service.deleteRole(GUILD, created.roleId()).execute();
        assertEquals(before, service.roles(GUILD).execute().body().roles().length);
    }

    @Test
    void announces() throws IOException {
        AnnounceService service = OpenClient.getService(AnnounceService.class);
        // Both the channel and the guild announces below refer to this message by id.
        Message message = post("announce me");
        Announces announce = service.createChannelAnnounces(TEXT, new ChannelAnnouncesToCreate(message.getId())).execute().body();
        assertEquals(message.getId(), announce.messageId());
        // The first delete succeeds; the second finds no announce and gives 404.
        assertTrue(service.deleteChannelAnnounces(TEXT, message.getId()).execute().isSuccessful());
        assertEquals(404, service.deleteChannelAnnounces(TEXT, message.getId()).execute().code());
        // Recreated so cleanChannelAnnounces has something to clear.
        service.createChannelAnnounces(TEXT, new ChannelAnnouncesToCreate(message.getId())).execute();
        assertTrue(service.cleanChannelAnnounces(TEXT).execute().isSuccessful());
        // A guild announce for the same message in channel 3001, answered with the guild id.
        GuildAnnouncesToCreate guildAnnounce = new GuildAnnouncesToCreate(TEXT, message.getId(), 0, null);
        assertEquals(GUILD, service.createGuildAnnounces(GUILD, guildAnnounce).execute().body().guildId());
        assertTrue(service.deleteGuildAnnounces(GUILD, message.getId()).execute().isSuccessful());
        // Recreated so the first clean clears it; the second clean finds none and gives 404.
        service.createGuildAnnounces(GUILD, guildAnnounce).execute();
        assertTrue(service.cleanGuildAnnounces(GUILD).execute().isSuccessful());
        assertEquals(404, service.cleanGuildAnnounces(GUILD).execute().code());
    }

    @Test
    void pins() throws IOException {
        PinService service = OpenClient.getService(PinService.class);
        Message first = post("pin 1");
        Message second = post("pin 2");
        // Each addPins answers with the full pin list in pinning order, so after the second call
        // it is first then second.
        service.addPins(TEXT, first.getId()).execute();
        assertArrayEquals(new String[]{first.getId(), second.getId()},
                service.addPins(TEXT, second.getId()).execute().body().messageIds());
        // PinsMessage takes first off the list, leaving only second.
        service.PinsMessage(TEXT, first.getId()).execute();
        assertArrayEquals(new String[]{second.getId()}, service.getPins(TEXT).execute().body().messageIds());
        // cleanPins clears all pins, so the list that follows is empty.
        service.cleanPins(TEXT).execute();
        assertEquals(0, service.getPins(TEXT).execute().body().messageIds().length);
    }

    @Test
    void reactions() throws IOException {
        MessageReactionService service = OpenClient.getService(MessageReactionService.class);
        Message message = post("react");
        // Reaction of type 1 with id 4; the same type and id are needed to list and delete it.
        assertTrue(service.createMessageReaction(TEXT, message.getId(), 1, "4").execute().isSuccessful());
        // The bot is the first user listed for that reaction.
        assertEquals(BOT, service.getMessageReactionUsers(TEXT, message.getId(), 1, "4", Map.of()).execute().body().users()[0].id());
        service.deleteOwnMessageReaction(TEXT, message.getId(), 1, "4").execute();
        // After the bot deletes its own reaction, no user is listed.
        assertEquals(0, service.getMessageReactionUsers(TEXT, message.getId(), 1, "4", Map.of()).execute().body().users().length);
    }

    @Test
    void mute() throws IOException {
        MuteService service = OpenClient.getService(MuteService.class);
        // Mutes the whole guild, then one member; only success is checked for these two.
        assertTrue(service.guildMute(GUILD, new UpdateGuildMute(null, "60", null)).execute().isSuccessful());
        assertTrue(service.memberMute(GUILD, USER, new UpdateGuildMute(null, "60", null)).execute().isSuccessful());
        // multiMemberMute answers with the ids it muted, here just the member.
        assertArrayEquals(new String[]{USER}, service.multiMemberMute(GUILD,
                new UpdateGuildMute(null, "60", new String[]{USER})).execute().body().userIds());
    }

    @Test
    void audioAndMic() throws IOException {
        AudioService service = OpenClient.getService(AudioService.class);
        // The same audio control goes to voice channel 3002 through both the v1 and the older
        // AudioService.
        AudioControl play = new AudioControl("https://stub.invalid/a.mp3", "song", 0);
        // The v1 service answers with the channel the audio was sent to.
        assertEquals(VOICE, service.postAudio(VOICE, play).execute().body().id());
        assertTrue(OpenClient.getService(cn.drarotec.openapi.AudioService.class).postChannelAudio(VOICE, play).execute().isSuccessful());
        // putMic puts the bot on the mic, so it is listed first among the voice members; deleteMic
        // takes it off, leaving the list empty.
        service.putMic(VOICE).execute();
        ChannelService channels = OpenClient.getService(ChannelService.class);
        Member[] onMic = channels.listVoiceChannelMembers(VOICE).execute().body();
        assertEquals(BOT, onMic[0].user().id());
        service.deleteMic(VOICE).execute();
        assertEquals(0, channels.listVoiceChannelMembers(VOICE).execute().body().length);
    }

    @Test
    void schedules() throws IOException {
        ScheduleService service = OpenClient.getService(ScheduleService.class);
        // The end is 3600000 above the start, and listSchedules below lists from the same start
        // value.
        Schedule draft = new Schedule(null, "meeting", "weekly", "4102444800000", "4102448400000", null, TEXT, "0");
        Schedule created = service.createSchedule(TEXT, new ScheduleWrapper(draft)).execute().body();
        assertEquals(BOT, created.creator().user().id());
        // Only the name is set in the change; the read that follows keeps description weekly, so
        // null fields leave stored values unchanged.
        Schedule changed = new Schedule(null, "retro", null, null, null, null, null, null);
        assertEquals("retro", service.modifySchedule(TEXT, created.id(), new ScheduleWrapper(changed)).execute().body().name());
        assertEquals("weekly", service.getSchedule(TEXT, created.id()).execute().body().description());
        // Listing from the draft's start finds the new schedule; after deletion, listing with a
        // null start no longer does.
        assertTrue(service.listSchedules(TEXT, 4102444800000L).execute().body().contains(created.id()));
        assertTrue(service.deleteSchedule(TEXT, created.id()).execute().isSuccessful());
        assertFalse(service.listSchedules(TEXT, null).execute().body().contains(created.id()));
    }

    @Test
    void apiPermissions() throws IOException {
        ApiPermissionService service = OpenClient.getService(ApiPermissionService.class);
        // createChannelAnnounces on this service lists the guild's API permissions; the first
        // one's path and method identify the demand.
        APIPermission listed = service.createChannelAnnounces(GUILD).execute().body().APIList()[0];
        APIPermissionDemand.Identify identify = new APIPermissionDemand.Identify(listed.path(), listed.method());
        // deleteChannelAnnounces on this service creates a permission demand for channel 3001,
        // which echoes the path and channel.
        APIPermissionDemand demand = service.deleteChannelAnnounces(GUILD,
                new APIPermissionDemandToCreate(TEXT, identify, "need it")).execute().body();
        assertEquals(listed.path(), demand.apiIdentify().path());
        assertEquals(TEXT, demand.channelId());
    }

    @Test
    void messageSetting() throws IOException {
        // Guild 1001's message settings list only channel 3001.
        assertArrayEquals(new String[]{TEXT}, OpenClient.getService(MessageSettingService.class)
                .getMessageSetting(GUILD).execute().body().channelIds());
    }

    @Test
    void interactionReply() throws IOException {
        // An interaction created on channel 3001 through PlatformStub; its id is what
        // putInteraction answers.
        String id = PlatformStub.act("/stub/interactions", "{\"channel_id\":\"3001\"}").path("id").asText();
        InteractionService service = OpenClient.getService(InteractionService.class);
        // The body {"code":0} answers it, while the unknown id "404" gives status 404.
        assertTrue(service.putInteraction(id, "{\"code\":0}").execute().isSuccessful());
        assertEquals(404, service.putInteraction("404", "{\"code\":0}").execute().code());
    }

    @Test
    void webhookSessions() throws IOException {
        WebhookService service = OpenClient.getService(WebhookService.class);
        // Creates a webhook session with guild intents for shard {0, 1}; the ready answer names
        // the bot and a session id.
        HTTPReady ready = service.createSession(new HTTPIdentity(Intent.IntentGuilds, new long[]{0, 1}, "https://stub.invalid/hook"))
                .execute().body();
        assertEquals(BOT, ready.bot().id());
        assertTrue(Arrays.stream(service.sessionList().execute().body()).anyMatch(s -> s.sessionId().equals(ready.sessionId())));
        // CheckSessions reports the bot id as a numeric app id.
        HTTPSession checked = service.CheckSessions().execute().body()[0];
        assertEquals(Long.parseLong(BOT), checked.appId());
        // After removal the session no longer appears in sessionList.
        service.removeSession(ready.sessionId()).execute();
        assertFalse(Arrays.stream(service.sessionList().execute().body()).anyMatch(s -> s.sessionId().equals(ready.sessionId())));
    }

    @Test
    void gatewayLookup() throws IOException {
        WsService service = OpenClient.getService(WsService.class);
        // Two shards, the count PlatformStub starts the platform with.
        assertEquals(2, service.ws().execute().body().shards());
        String url = service.getWebsocketGateway().execute().body().url();
        // The v1 WsService and the older GatewayService return the same gateway URL.
        assertEquals(url, OpenClient.getService(GatewayService.class).getWebsocketGateway().execute().body().url());
        // The AP lookup also carries a session start limit with a total of 1000.
        assertEquals(1000, OpenClient.getService(GatewayService.class).getWebsocketGatewayAP().execute().body()
                .sessionStartLimit().total());
    }

    @Test
    void sandboxClient() throws IOException {
        // The sandbox client also answers me with the bot's id.
        assertEquals(BOT, OpenClient.getServiceSandbox(MeService.class).me().execute().body().id());
    }
}
