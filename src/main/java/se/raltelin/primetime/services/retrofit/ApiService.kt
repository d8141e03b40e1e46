/*
 * Declares the suspend Retrofit calls for terms, account, top lists, inbox and rewards. Each
 * returns a Response, so callers check isSuccessful instead of catching HTTP errors, while network
 * failures still throw.
 */
package se.raltelin.primetime.services.retrofit

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import se.raltelin.primetime.models.LinkModel
import se.raltelin.primetime.models.RewardModel
import se.raltelin.primetime.models.RewardsModel
import se.raltelin.primetime.models.TermsAndConditionsStatusModel
import se.raltelin.primetime.models.UserModel

/**
 * The game's REST API; calls carry the device's Authorization header.
 */
interface ApiService {

    /**
     * Sends the decision as the accept query parameter, true or false.
     */
    @POST("terms")
    suspend fun termsDecision(@Query("accept") accept: Boolean): Response<Unit>

    @GET("terms")
    suspend fun getTermsStatus(): Response<TermsAndConditionsStatusModel>

    @DELETE("user")
    suspend fun deleteUser(): Response<Unit>

    @GET("highscore")
    suspend fun getHighscore(): Response<List<UserModel>>

    @GET("highscore/weekly")
    suspend fun getWeeklyHighscore(): Response<List<UserModel>>

    @GET("inbox")
    suspend fun getInboxMessages(): Response<List<LinkModel>>

    @GET("rewards")
    suspend fun getRewards(): Response<RewardsModel>

    /**
     * The answer is the alternative's number, 1 to 3; the reply is the updated reward with its
     * answer counts.
     */
    @POST("rewards/{id}/answer")
    suspend fun answer(@Path("id") cardId: Int, @Query("answer") answer: Int): Response<RewardModel>

    /**
     * Only the status matters; the body is discarded.
     */
    @POST("rewards/{id}/claim")
    suspend fun claimReward(@Path("id") cardId: Int): Response<Unit>
}
