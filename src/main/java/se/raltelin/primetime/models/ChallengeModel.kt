package se.raltelin.primetime.models

import java.io.Serializable

/**
 * A user's challenge; Serializable as UserModel is.
 */
class ChallengeModel : Serializable
