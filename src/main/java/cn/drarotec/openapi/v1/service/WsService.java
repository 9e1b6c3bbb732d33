/*
 * Fetches websocket gateway details: /gateway/bot yields a WebsocketAP, and /gateway yields a
 * WSUrl.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.websocket.WSUrl;
import cn.drarotec.dto.websocket.WebsocketAP;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WsService {
    @GET("/gateway/bot")
    Call<WebsocketAP> ws();
    @GET("/gateway")
    Call<WSUrl> getWebsocketGateway();
}
