/*
 * Example websocket handler: each incoming payload is decoded through the base class as a Message,
 * and its id is logged.
 */
package cn.drarotec.examples;

import cn.drarotec.dto.message.Message;
import cn.drarotec.websocket.v1.handler.AbstractWebsocketHandler;
import cn.drarotec.websocket.v1.service.WebsocketService;

public class AtMessageHandler extends AbstractWebsocketHandler<Message> {


    @Override
    public void handle(String message, WebsocketService service) {
        Message data = this.getPayloadData(message);
        logger.info("收到at消息,id为-->{}", data.getId());
    }

}
