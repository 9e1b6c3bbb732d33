/*
 * A demo bot that replies "hello world" in the same channel to any incoming message whose content
 * contains an @ sign. main registers a printing handler for guild events and this handler for
 * messages before connecting, so both are in the handler map when events start arriving.
 */
package cn.drarotec.demo;

import cn.drarotec.dto.guild.Guild;
import cn.drarotec.dto.message.Message;
import cn.drarotec.dto.message.MessageToCreate;
import cn.drarotec.openapi.v1.OpenClient;
import cn.drarotec.openapi.v1.service.MessageService;
import cn.drarotec.websocket.WebsocketService;
import cn.drarotec.websocket.handler.AbstractWebsocketHandler;
import cn.drarotec.websocket.handler.WebsocketHandler;

import java.io.IOException;

public class HelloWordMessageHandler extends AbstractWebsocketHandler<Message> {
    @Override
    public void handle(String text) {
        Message guildMessage = this.toType(text);
        if (guildMessage.getContent().contains("@")) {
            // Only the reply text and the received message's id are filled in; the id goes in the
            // fifth constructor argument.
            MessageToCreate messageToCreate = new MessageToCreate("hello world", null, null, null,
                    guildMessage.getId(), null, null, null, null);
            try {
                OpenClient.getService(MessageService.class)
                        .postMessage(guildMessage.getChannelId(), messageToCreate)
                        .execute()
                        .body();
            } catch (IOException e) {
                // A failed send is only printed, so the handler returns normally and later
                // messages are still handled.
                e.printStackTrace();
            }
        }
    }

    public static void main(String[] args) {
        WebsocketService websocketService = new WebsocketService();
        WebsocketHandler.register(Guild.class, System.out::println);
        new HelloWordMessageHandler().register();
        websocketService.connect();
    }
}
