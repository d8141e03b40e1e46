/*
 * Defines a closed set of lobby events; because the class is sealed, a when over it can be
 * exhaustive without an else. Singleton objects signal events that carry no data, while data
 * classes carry their values.
 */
package se.raltelin.primetime.game.lobby

import se.raltelin.primetime.models.NavBar
import se.raltelin.primetime.models.UserModel

sealed class LobbyEvent {

    data class LoadNavbar(val model: NavBar?, val user: UserModel?): LobbyEvent()

    object ChallengeSent: LobbyEvent()

    object Error: LobbyEvent()

    data class ChallengeAccepted(val username: String): LobbyEvent()

    object ActivatedSubscription: LobbyEvent()

    data class PurchasedLifelines(val lifelines: Int): LobbyEvent()

    data class LoadImage(val image: String): LobbyEvent()

    /**
     * challengesDisabled is nullable, so each consumer must decide how to treat null.
     */
    data class UpdateChallengeVisibility(val challengesDisabled: Boolean?): LobbyEvent()

    data class TermsAndConditionsStatus(val show: Boolean, val isSticky: Boolean): LobbyEvent()

    object ClosePayments: LobbyEvent()
}
