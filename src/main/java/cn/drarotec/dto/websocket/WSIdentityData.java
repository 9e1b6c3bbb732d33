package cn.drarotec.dto.websocket;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The d of an Identify frame; shard is [shardID, shardCount].
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class WSIdentityData {
    private String token;
    private int intents;
    private Long[] shard;
    private Map<String, String> properties;
}
