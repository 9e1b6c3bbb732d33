package cn.drarotec.dto.websocket;

import cn.drarotec.token.Token;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One gateway connection: its session id (empty until READY), url, token, intents, the last seq
 * received and its shard.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Session {
    private String id;
    private String url;
    private Token token;
    private int intent;
    private long lastSeq;
    private ShardConfig shards;
}
