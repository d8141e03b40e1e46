/*
 * Holds one user's profile, score, wallet and challenge data as an immutable value, and
 * implementing Serializable lets Java serialization write it out.
 */
package se.raltelin.primetime.models

import java.io.Serializable

/**
 * Only id and username are required, and every other field defaults to null, zero or false.
 */
data class UserModel(
    val id: Int,
    val username: String,
    val image: String? = null,
    val highscore: Int = 0,
    val highscoreInTimespan: Int = 0,
    val amount: String? = null,
    val wallet: WalletModel? = null,
    val highscoreQuestions: Int = 0,
    val lifelines: Int = 0,
    val challenge: ChallengeModel? = null,
    val challengesDisabled: Boolean? = null,
    val phone: String? = null,
    val isVip: Boolean? = false,
    val trophies: Int? = null,
    val totalTrophies: Int? = null,
    val streakDays: Int? = null,
    val showPoints: Int? = null,
    val settings: Map<String, String>? = null
) : Serializable
