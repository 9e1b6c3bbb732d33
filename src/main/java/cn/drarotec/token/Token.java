package cn.drarotec.token;

import cn.drarotec.config.BotConfig;

/**
 * A bot's credentials; timeout, in seconds, bounds the connections made with it.
 */
public record Token(String appID, String accessToken, Type type, long timeout) {
    public enum Type {
        TYPE_BOT("Bot");

        private final String value;

        Type(String value) {
            this.value = value;
        }
    }

    /**
     * The Authorization header's value, "Bot {appID}.{accessToken}".
     */
    public String getRealString() {
        return type.value + " " + appID + "." + accessToken;
    }

    /**
     * Reads botId and botToken from the given yaml on the classpath (bot.yaml when null).
     */
    public static Token loadFromConfig(String file, Type type) {
        BotConfig config = BotConfig.readFrom(file);
        return new Token(config.getBotId(), config.getBotToken(), type, 3);
    }
}
