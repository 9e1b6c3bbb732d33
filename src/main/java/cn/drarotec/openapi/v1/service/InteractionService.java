/*
 * Declares one endpoint that PUTs a caller-built String body to an interaction id and reads the
 * reply as a String.
 */
package cn.drarotec.openapi.v1.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface InteractionService {
    /**
     被动回复互动消息
     */
    @PUT("/interactions/{interaction_id}")
    Call<String> putInteraction(
	@Path("interaction_id")
	String interactionID,
	@Body
	String body
	);
}
