package cn.drarotec.openapi;

import cn.drarotec.dto.websocket.WSUrl;
import cn.drarotec.dto.websocket.WebsocketAP;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Paths start with "/", so they resolve from the host root of the Retrofit base URL.
 */
public interface GatewayService {
    /**
     * 获取 WSS 接入点
     * @return {@link WSUrl}
     */
    @GET("/gateway")
    public Call<WSUrl> getWebsocketGateway();

    /**
     * 获取带分片信息的 WSS 接入点
     * @return {@link WebsocketAP}
     */
    @GET("/gateway/bot")
    public Call<WebsocketAP> getWebsocketGatewayAP();
}
