/*
 * Renders a chart reward card. Its binding is inflated up front; when the base class delivers the
 * model for this card's position, show fills the card. It sets the header, the value against its
 * comparison value in a circular progress bar, the section texts and the claim button. Inactive
 * rewards get an overlay.
 */
package se.raltelin.primetime.game.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.raltelin.primetime.databinding.FragmentRewardsChartBinding
import se.raltelin.primetime.game.rewards.RewardCardFragment.Companion.at
import se.raltelin.primetime.models.RewardFragmentModel
import se.raltelin.primetime.models.RewardStateType

/**
 * The chart card: the value against its comparison value, and the card's texts and button.
 */
open class RewardsChartFragment : RewardCardFragment() {

    private var _binding: FragmentRewardsChartBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; show called outside that span would
     * throw.
     */
    private val binding get() = _binding!!

    override val cardViewModel: RewardsFragmentViewModel by viewModel()

    /**
     * Subclasses can set this to false to hide the numbers while keeping the bar and texts.
     */
    protected open val showsValues = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRewardsChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun show(view: View, model: RewardFragmentModel) {
        binding.header.show(model)
        binding.numbersLayout.isVisible = showsValues
        binding.mainValue.text = model.value.toString()
        binding.comparisonValue.text = "/ ${model.comparisonValue}"
        binding.comparisonValue.isVisible = model.hasComparisonValue
        // The middle layout appears only when values are shown and a comparison value exists.
        binding.middleLayout.isVisible = showsValues && model.hasComparisonValue
        // The bar is scaled to the comparison value; for example, value 3 against 10 fills three
        // tenths.
        binding.circularProgressBar.max = model.comparisonValue
        binding.circularProgressBar.progress = model.value
        binding.descriptionLayout.textViewSectionTitle.text = model.sectionTitle
        binding.descriptionLayout.textViewDescription.text = model.description
        binding.buttonLayout.show(model)
        // The inactive layer covers the card only for INACTIVE rewards and is hidden again for any
        // other state.
        val inactive = model.state == RewardStateType.INACTIVE
        binding.inactiveBackground.isVisible = inactive
        binding.inactiveLayout.root.isVisible = inactive
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so the binding does not hold views the fragment has lost, for example while
        // it sits on the back stack.
        _binding = null
    }

    companion object {
        /**
         * Stores only the position in the arguments; the card reaches the view model through its
         * parent fragment.
         */
        fun create(position: Int, viewModel: RewardsViewModel) = RewardsChartFragment().at(position, viewModel)
    }
}
