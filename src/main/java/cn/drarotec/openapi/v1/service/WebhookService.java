/*
 * Declares Retrofit calls that manage webhook gateway sessions: create one from an HTTPIdentity,
 * run a check action, list the sessions, and remove one by id.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.gateway.HTTPIdentity;
import cn.drarotec.dto.gateway.HTTPReady;
import cn.drarotec.dto.gateway.HTTPSession;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WebhookService {
    @POST("/gateway/webhook/sessions")
    Call<HTTPReady> createSession(@Body HTTPIdentity httpIdentity);

    /**
     * The check action is fixed in the query string, so this method takes no arguments.
     */
    @PATCH("/gateway/webhook/sessions?action=check")
    Call<HTTPSession[]> CheckSessions();

    @GET("/gateway/webhook/sessions")
    Call<HTTPSession[]> sessionList();

    @DELETE("/gateway/webhook/sessions/{session_id}")
    Call<String> removeSession(@Path("session_id") String sessionID);
}
