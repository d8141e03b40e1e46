package se.raltelin.primetime.models

import java.io.Serializable

/**
 * The user's wallet; Serializable as UserModel is.
 */
class WalletModel : Serializable
