/*
 * Loads the reward cards from the API and publishes them through LiveData as models ready for
 * display, together with the page the pager should return to. Each server reward is mapped by
 * filling defaults for missing fields and deriving the button colour, the visibility flags and the
 * notification text.
 */
package se.raltelin.primetime.game.rewards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import se.raltelin.primetime.R
import se.raltelin.primetime.models.RewardButtonAction
import se.raltelin.primetime.models.RewardCardType
import se.raltelin.primetime.models.RewardFragmentModel
import se.raltelin.primetime.models.RewardModel
import se.raltelin.primetime.services.retrofit.ApiService
import timber.log.Timber

class RewardsViewModel(private val apiService: ApiService) : ViewModel() {

    /**
     * The cards to show, and the page to reopen on (null leaves the pager where it is).
     */
    data class RewardsState(val rewardsList: List<RewardFragmentModel>?, val lastItem: Int?)

    /**
     * Written on the main thread by loadRewards; observers read it through rewardsList.
     */
    private val _rewardsList = MutableLiveData<RewardsState>()
    val rewardsList: LiveData<RewardsState> = _rewardsList

    /**
     * The page a card last asked to come back to.
     */
    var lastItem: Int? = null

    /**
     * A failed load posts an empty list.
     */
    fun loadRewards(lastItem: Int? = null) {
        // viewModelScope cancels the load when the view model is cleared.
        viewModelScope.launch {
            val rewards = try {
                val response = apiService.getRewards()
                // An error response is only logged; Retrofit leaves its body null, so the cards
                // fall back to an empty list.
                if (!response.isSuccessful) Timber.w("Failed to load rewards. Code: ${response.code()}")
                response.body()?.rewards.orEmpty()
            } catch (e: Exception) {
                Timber.w(e)
                emptyList()
            }
            // The state carries the lastItem argument, not the property of the same name.
            _rewardsList.value = RewardsState(rewards.map { it.toFragmentModel() }, lastItem)
        }
    }

    private fun RewardModel.toFragmentModel(): RewardFragmentModel {
        // Only CLAIM takes the claim colour; INFO and a missing action take the info colour.
        val buttonColor = if (buttonAction == RewardButtonAction.CLAIM) R.color.reward_button_claim else R.color.reward_button_info
        // A badge shows only for a claimable, positive amount: claimable true with 50 gives "+50";
        // an amount of 0 or null, or a reward that is not claimable, gives an empty text, which
        // also hides the badge.
        val notification = claimableRewardAmount?.takeIf { claimable == true && it > 0 }?.let { "+$it" }.orEmpty()
        // A missing card type becomes the general card. Missing values become 0, while
        // hasComparisonValue still records whether a comparison value was sent.
        return RewardFragmentModel(
            id = id,
            cardType = cardType ?: RewardCardType.GENERAL_CARD,
            title = title,
            preamble = preamble,
            sectionTitle = sectionTitle,
            description = description,
            image = image,
            imageType = imageType,
            headerButtonEnabled = unlockedLatest == true,
            buttonText = buttonText.orEmpty() to buttonColor,
            buttonEnabled = claimable == true,
            isButtonVisible = !buttonText.isNullOrBlank(),
            notificationText = notification to R.color.reward_notification,
            isNotificationVisible = notification.isNotBlank(),
            value = value ?: 0,
            comparisonValue = comparisonValue ?: 0,
            hasComparisonValue = comparisonValue != null,
            question = question,
            state = state,
            nextQuestionDate = nextQuestionDate,
            claimableRewardAmount = claimableRewardAmount ?: 0,
            answers1 = answers1,
            answers2 = answers2,
            answers3 = answers3
        )
    }
}
