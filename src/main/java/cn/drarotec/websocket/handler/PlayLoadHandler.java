/*
 * Parses each frame as a raw WSPayload only to read op, then branches on it; any other op does
 * nothing.
 */
package cn.drarotec.websocket.handler;

import cn.drarotec.config.BotConfig;
import cn.drarotec.dto.websocket.WSEvent;
import cn.drarotec.dto.websocket.WSOPCode;
import cn.drarotec.dto.websocket.WSPayload;
import cn.drarotec.websocket.WebsocketService;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认协议处理器: op 9 时重新鉴权, op 11 时记录心跳回包
 */
public class PlayLoadHandler extends AbstractWebsocketHandler<WSPayload> {
    private static final Logger logger = LoggerFactory.getLogger("playLoadHandler");

    @Override
    public void handle(String message) {
        try {
            int op = mapper.readValue(message, WSPayload.class).getOpCode();
            if (op == WSOPCode.WSInvalidSession.getValue()) {
                // Identifies again, requesting every event's intent plus the current shard and
                // total shard count held in BotConfig.DEFAULT.
                new WebsocketService().checkIdentity(WSEvent.allEventToIntent(),
                        BotConfig.DEFAULT.getNowShard(), BotConfig.DEFAULT.getTotalShard());
            } else if (op == WSOPCode.WSHeartbeatAck.getValue() && BotConfig.DEFAULT.getDisplayHeart()) {
                logger.info("收到心跳回包");
            }
        } catch (JsonProcessingException e) {
            // A frame that is not valid JSON only prints a stack trace; nothing is rethrown to the
            // caller.
            e.printStackTrace();
        }
    }
}
