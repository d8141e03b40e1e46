/*
 * Four states of a lobby challenge button; Playing also carries a player's name.
 */
package se.raltelin.primetime.game.lobby

sealed class ChallengeButtonState {
    object Hide : ChallengeButtonState()
    object Enabled : ChallengeButtonState()
    object Sent : ChallengeButtonState()
    data class Playing(val playerName: String) : ChallengeButtonState()
}
