package se.raltelin.primetime.game.rewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.raltelin.primetime.services.retrofit.ApiService
import timber.log.Timber

/**
 * The base of the reward cards' view models: claims a card's reward.
 */
open class RewardsFragmentViewModel(
    private val apiService: ApiService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewModel() {

    /**
     * onClaimed runs only when the server took the claim.
     */
    fun claim(cardId: Int, onClaimed: () -> Unit) {
        viewModelScope.launch(dispatcher) {
            try {
                val response = apiService.claimReward(cardId)
                if (response.isSuccessful) {
                    onClaimed()
                } else {
                    Timber.w("Failed to claim reward: ${response.message()}")
                }
            } catch (error: Exception) {
                Timber.w(error)
            }
        }
    }
}
