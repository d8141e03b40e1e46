/*
 * Shows terms and conditions fetched as HTML and, for a signed-in user, lets them accept or
 * decline the terms or delete their account. onCreate reads three display flags from the arguments
 * built by newInstance and records whether the user is authenticated. onViewCreated wires the
 * buttons, hides every action control and then calls fetch, which loads the text and, when
 * authenticated, the acceptance status before revealing controls. Accept and decline send the
 * decision on an IO coroutine and then close the screen, either by removing this fragment when
 * drawn over a background or by finishing the activity. Account deletion runs through the view
 * model, whose result either signs the user out or shows an error toast.
 */
package se.raltelin.primetime

import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import se.raltelin.primetime.databinding.FragmentTermsAndConditionsBinding
import se.raltelin.primetime.services.UserService
import se.raltelin.primetime.services.retrofit.ApiService
import se.raltelin.primetime.services.retrofit.StatusService
import timber.log.Timber

class TermsAndConditionsFragment : Fragment() {
    private var _binding: FragmentTermsAndConditionsBinding? = null
    /**
     * Non-null access to _binding; reading it before onCreateView has assigned it throws.
     */
    private val binding get() = _binding!!
    private val viewModel: TermsViewModel by inject()
    private val statusService: StatusService by inject()
    private val apiService: ApiService by inject()
    private val userService: UserService by inject()
    private var showDeleteButton: Boolean = true
    private var showCloseButton: Boolean = true
    /**
     * Filled in by fetch from the status response; when true the accept layout stays hidden.
     */
    private var hasAccepted: Boolean = false
    /**
     * Set once the terms text has been shown, so later fetch calls return at once instead of
     * reloading.
     */
    private var hasTerms: Boolean = false
    /**
     * Decides whether fetch asks for and acts on the acceptance status; because onCreate sets it
     * from the sign-in state, a signed-out viewer gets the terms with no action buttons.
     */
    private var fetchStatus: Boolean = true
    /**
     * When true the fragment gets a dialog background and closes by removing itself from the
     * parent manager rather than finishing the activity.
     */
    private var showBackground = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The keys match those written by newInstance; each cast needs the value to be
            // present, since a missing key yields null and the cast to Boolean then throws.
            showDeleteButton = it.getSerializable("param1") as Boolean
            showCloseButton = it.getSerializable("param2") as Boolean
            showBackground = it.getSerializable("param3") as Boolean
        }
        fetchStatus = userService.isAuthenticated()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTermsAndConditionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (showBackground) {
            binding.root.background = requireContext().getDrawable(R.drawable.background_dialog)
        }

        binding.deleteAccountButton.setOnClickListener {
            buttonDeleteAccountClicked()
        }

        binding.closeButton.visibility = if (showCloseButton) View.VISIBLE else View.GONE
        binding.closeButton.setOnClickListener {
            if (showBackground) {
                // Removing this fragment and then popping the back stack closes the overlay; the
                // same pair runs after a decision has been sent.
                parentFragmentManager.beginTransaction().remove(this).commit()
                parentFragmentManager.popBackStack()
            } else {
                activity?.finish()
            }
        }

        binding.declineButton.setOnClickListener {
            binding.progressBar2.visibility = View.VISIBLE
            // The decision is sent off the main thread, for as long as this view lives. The screen
            // closes after the call returns, and the response is not checked; a failed call leaves
            // the screen open for another try.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    apiService.termsDecision(false)
                } catch (e: Exception) {
                    Timber.w(e)
                    withContext(Dispatchers.Main) { binding.progressBar2.visibility = View.GONE }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    if (showBackground) {
                        parentFragmentManager.beginTransaction().remove(this@TermsAndConditionsFragment).commit()
                        parentFragmentManager.popBackStack()
                    } else {
                        activity?.finish()
                    }
                }
            }
        }

        binding.acceptButton.setOnClickListener {
            binding.progressBar2.visibility = View.VISIBLE
            // Same flow as decline but with a true decision: on an exception the spinner hides and
            // the screen stays, otherwise it closes the same way as the close button.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    apiService.termsDecision(true)
                } catch (e: Exception) {
                    Timber.w(e)
                    withContext(Dispatchers.Main) { binding.progressBar2.visibility = View.GONE }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    if (showBackground) {
                        parentFragmentManager.beginTransaction().remove(this@TermsAndConditionsFragment).commit()
                        parentFragmentManager.popBackStack()
                    } else {
                        activity?.finish()
                    }
                }
            }
        }

        // Starts with every action control hidden and the spinner invisible; fetch reveals them
        // only after the terms and status have loaded, so no decision can be made before the terms
        // are visible.
        binding.deleteAccountButton.visibility = View.GONE
        binding.declineButton.visibility = View.GONE
        binding.progressBar2.visibility = View.INVISIBLE
        binding.buttonLayout.visibility = View.GONE
        binding.declineButton.isEnabled = true
        binding.acceptButton.isEnabled = true
        // For example, version name 1.2 with code 34 shows as "Version: 1.2 (34)" followed by a
        // newline.
        binding.textViewVersion.text = "Version: ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE}) \n"

        // The observed value has three states: true signs the user out, false shows an error
        // toast, and null does nothing.
        viewModel.deleteUserResponse.observe(viewLifecycleOwner) { success ->
            if (success == true) {
                userService.signOut(requireActivity())
            } else if (success == false) {
                Toast.makeText(requireContext(), resources.getString(R.string.delete_account_error), Toast.LENGTH_LONG)
                    .show()
            }
        }
        fetch()
    }

    /**
     * Runs the terms request on an IO coroutine and, if it returns a body with a success status,
     * then runs the status request in sequence, so a slow status call also delays the terms text;
     * results are applied on the main thread.
     */
    private fun fetch() {
        if (hasTerms) {
            return
        }
        binding.progressBar2.visibility = View.VISIBLE
        binding.termsTextView.text = ""
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The language is the device locale's lowercased language code, so a device set to
                // Swedish asks with sv.
                val response = statusService.getTermsAndConditions(
                    "YOUR_TERMS_APP_ID",
                    Locale.getDefault().language.lowercase()
                )
                val model = response.body()
                if (model != null && response.isSuccessful) {
                    // A status error is only logged; hasAccepted keeps its earlier value, false by
                    // default, so the accept layout is then shown as if the terms were not yet
                    // accepted.
                    if (fetchStatus) {
                        val status = apiService.getTermsStatus()
                        if (status.body() != null && status.isSuccessful) {
                            status.body()?.let {
                                hasAccepted = it.isAccepted
                            }
                        } else {
                            Timber.w("Failed to load terms and conditions status. Code: " + status.code())
                        }
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        binding.progressBar2.visibility = View.GONE
                        binding.termsTextView.text = Html.fromHtml(model.termsAndConditions, Html.FROM_HTML_MODE_LEGACY)
                        // Set on the main thread only after the text appears, so a fetch that
                        // starts before that point still reloads.
                        hasTerms = true
                        if (fetchStatus) {
                            // The accept layout depends on hasAccepted, while decline and the
                            // delete button get their own visibility settings independent of it.
                            binding.buttonLayout.visibility = if (hasAccepted) View.GONE else View.VISIBLE
                            binding.declineButton.visibility = View.VISIBLE
                            binding.deleteAccountButton.visibility = if (showDeleteButton) View.VISIBLE else View.GONE
                        }
                    }
                } else {
                    // An error status or an empty body ends here, and hasTerms stays false, so a
                    // later fetch tries again.
                    Timber.w("Failed to load terms and conditions. Code: " + response.code())
                    CoroutineScope(Dispatchers.Main).launch {
                        binding.progressBar2.visibility = View.GONE
                        binding.termsTextView.text = "Failed to fetch terms and conditions. Please check your internet connection and try again."
                    }
                }
            } catch (e: Throwable) {
                Timber.w(e)
                // Errors thrown by either request end up here, and like an error status or an empty
                // body, replace the terms text with a retry message.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.progressBar2.visibility = View.GONE
                    binding.termsTextView.text = "Failed to fetch terms and conditions. Please check your internet connection and try again."
                }
            }
        }
    }

    private fun buttonDeleteAccountClicked() {
        // The positive slot carries the cancel label and the negative slot runs the deletion;
        // either choice dismisses the dialog, and the outcome arrives later through
        // deleteUserResponse.
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setMessage(resources.getString(R.string.delete_account_popup_text))
            .setTitle(resources.getString(R.string.delete_account_popup_title))
            .setPositiveButton(resources.getString(R.string.challenge_modal_challenge_button_cancel)) { dialog, _ -> dialog.cancel() }
            .setNegativeButton(resources.getString(R.string.delete)) { dialog, _ -> viewModel.deleteUser()
                dialog.cancel() }

        builder.create().show()
    }

    fun hideButtons() {
    }

    companion object {
        /**
         * Lets Java callers reach newInstance directly on the class.
         */
        @JvmStatic
        fun newInstance(showDeleteButton: Boolean, showCloseButton: Boolean, showBackground: Boolean) =
            TermsAndConditionsFragment().apply {
                // The flags travel in the arguments bundle, so they are kept when the fragment is
                // re-created and read back in onCreate under the same keys.
                arguments = Bundle().apply {
                    putSerializable("param1", showDeleteButton)
                    putSerializable("param2", showCloseButton)
                    putSerializable("param3", showBackground)
                }
            }
    }
}
