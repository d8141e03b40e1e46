/*
 * Shows a question card and sends the chosen alternative to its view model. Each answer event from
 * the view model's state stream fills in the three answer counts and starts a once-a-second
 * countdown to the next question. The stream subscription and the countdown's posted callbacks
 * both hold on to the current view, so show replaces any earlier subscription and onDestroyView
 * releases both.
 */
package se.raltelin.primetime.game.rewards

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.reactivex.disposables.Disposable
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.raltelin.primetime.R
import se.raltelin.primetime.databinding.ItemDoubleTitleHeaderBinding
import se.raltelin.primetime.game.rewards.RewardCardFragment.Companion.at
import se.raltelin.primetime.models.QuestionCardEvent
import se.raltelin.primetime.models.RewardFragmentModel
import se.raltelin.primetime.utils.updateTime

/**
 * The question card: its question and three alternatives; an answer shows the answer counts and
 * the countdown to the next question.
 */
class RewardsQuestionFragment : RewardCardFragment() {

    /**
     * Koin's viewModel delegate gives this fragment its own question view model, which both the
     * answer clicks and the state stream go through.
     */
    override val cardViewModel: RewardsQuestionViewModel by viewModel()

    private var disposable: Disposable? = null
    /**
     * Runs the countdown on the main thread, where the TextView may be written.
     */
    private val ticker = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rewards_question, container, false)

    override fun show(view: View, model: RewardFragmentModel) {
        ItemDoubleTitleHeaderBinding.bind(view.findViewById(R.id.header)).show(model)
        view.findViewById<TextView>(R.id.textViewQuestion).text = model.question?.question
        listOf(
            R.id.alternative1 to model.question?.alternative1,
            R.id.alternative2 to model.question?.alternative2,
            R.id.alternative3 to model.question?.alternative3
        ).forEachIndexed { index, (id, alternative) ->
            view.findViewById<Button>(id).apply {
                text = alternative
                // Answers are numbered from 1: the first button, at index 0, sends 1.
                setOnClickListener { cardViewModel.answer(model.id, index + 1) }
            }
        }
        // A repeated show drops the earlier subscription, so only one listener writes into the
        // views.
        disposable?.dispose()
        disposable = cardViewModel.state.subscribe { event ->
            when (event) {
                is QuestionCardEvent.Answer -> {
                    view.findViewById<TextView>(R.id.textViewAnswers).text =
                        getString(R.string.rewards_answers, event.data.answers1, event.data.answers2, event.data.answers3)
                    tick(view.findViewById(R.id.textViewTime), event.data.nextQuestionDate)
                }
            }
        }
    }

    /**
     * Counts down every second until the next question's time.
     */
    private fun tick(textView: TextView, date: String?) {
        // ended is only read after updateTime returns, so only a callback run within that call
        // stops the next second from being posted.
        var ended = false
        updateTime(textView, date, getString(R.string.rewards_next_question)) { ended = true }
        if (!ended) {
            ticker.postDelayed({ tick(textView, date) }, 1000)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        // Removes every pending tick, so none of them writes into a destroyed view.
        ticker.removeCallbacksAndMessages(null)
    }

    companion object {
        fun create(position: Int, viewModel: RewardsViewModel) = RewardsQuestionFragment().at(position, viewModel)
    }
}
