/*
 * Holds the bot's settings, read from and written to a YAML classpath resource with Jackson.
 * DEFAULT is loaded from bot.yaml once, when the class initialises. A failed read gives the shared
 * EMPTY instance, which keeps the field initialisers' values.
 */
package cn.drarotec.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Unknown YAML keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class BotConfig {
    /**
     * Must stay above DEFAULT. Static fields initialise in order, and a failed read for DEFAULT
     * returns EMPTY, which would otherwise still be null.
     */
    public static final BotConfig EMPTY = new BotConfig();
    public static final BotConfig DEFAULT = readFrom(null);
//    bot开发配置
    String baseUrl = "https://api.sgroup.qq.com";
    String sandboxUrl = "https://sandbox.api.sgroup.qq.com";
    String botId = "";
    String botToken = "";
    String botSecret = "";
    long nowShard = 0;
    long totalShard = 1;
    long lastDelay = 10000;
    Boolean displayHeart = true;
    long seq = 1;
    String sessionId = "";

    public String formatBetterToken(){
        // botId 123 and token abc give "Bot 123.abc".
        return "Bot " + botId + "." + botToken;
    }

//    读取文件
    public static BotConfig readFrom(String filePath) {
        // A null or empty path falls back to bot.yaml, so readFrom(null) reads bot.yaml.
        if(filePath == null || filePath.isEmpty()) {
            filePath = "bot.yaml";
        }
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory()); //创建对象，使用YAMLFactory方法
        // The name is looked up on the classpath, not the file system.
        InputStream inputStream = BotConfig.class.getClassLoader().getResourceAsStream(filePath);
        mapper.findAndRegisterModules(); //自动导入外部模块
        try{
            return mapper.readValue(inputStream, BotConfig.class);
        }catch (IOException | IllegalArgumentException e){
            e.printStackTrace();
            // Errors are only printed, and callers get the shared EMPTY instance rather than null.
            return EMPTY;
        }
    }
//    写入文件
    public static void storeTo(BotConfig config, String filePath){
        if(filePath == null || filePath.isEmpty()) {
            filePath = "bot.yaml";
        }
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
        mapper.findAndRegisterModules();
        try{
            // Writes to the file behind the classpath resource. If the resource is missing, url is
            // null and the resulting exception is only printed.
            URL url = BotConfig.class.getClassLoader().getResource(filePath);
            mapper.writeValue(new File(url.getFile()), config);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
