/*
 * Fetches the terms text from the status server, with the app id and the language as path
 * segments.
 */
package se.raltelin.primetime.services.retrofit

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import se.raltelin.primetime.models.TermsAndConditionsModel

/**
 * The status server, which serves the terms text.
 */
interface StatusService {

    @GET("terms/{appId}/{language}")
    suspend fun getTermsAndConditions(
        @Path("appId") appId: String,
        @Path("language") language: String
    ): Response<TermsAndConditionsModel>
}
