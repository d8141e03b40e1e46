/*
 * Sends the user's answer to a question card through ApiService and publishes the outcome as a
 * QuestionCardEvent. Subscribers read these events through state. The answered flag lets only one
 * request run at a time, and the coroutine runs on the injected dispatcher, which defaults to
 * Main.
 */
package se.raltelin.primetime.game.rewards

import androidx.lifecycle.viewModelScope
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.raltelin.primetime.models.QuestionCardEvent
import se.raltelin.primetime.services.retrofit.ApiService
import timber.log.Timber

class RewardsQuestionViewModel(
    private val apiService: ApiService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : RewardsFragmentViewModel(apiService, dispatcher) {

    private val stateEventRelay = PublishRelay.create<QuestionCardEvent>()
    /**
     * Read-only view of the relay; subscribers get only the events accepted after they subscribe,
     * and the relay never sends an error or completion.
     */
    val state: Observable<QuestionCardEvent> = stateEventRelay
    var answered = false

    fun answer(cardId: Int, answer: Int) {
        // The flag is set before the request, so repeated taps send only one answer. A failed
        // request clears it, so the answer can be sent again.
        if (!answered) {
            answered = true
            // Launched in viewModelScope, so the request is cancelled when the view model is
            // cleared.
            viewModelScope.launch(dispatcher) {
                try {
                    val answerResponse = apiService.answer(cardId, answer)
                    val answerData = answerResponse.body()
                    // A 2xx status with an empty body counts as a failure and re-enables
                    // answering.
                    if (answerResponse.isSuccessful && answerData != null) {
                        setState(QuestionCardEvent.Answer(answer, answerData))
                    } else {
                        Timber.w("Failed answer daily question: ${answerResponse.message()}")
                        answered = false
                    }
                } catch (error: Throwable) {
                    Timber.w(error)
                    answered = false
                }
            }
        }
    }

    /**
     * Public so other code can push events onto the same stream that answer uses.
     */
    fun setState(newState: QuestionCardEvent) {
        stateEventRelay.accept(newState)
    }
}
