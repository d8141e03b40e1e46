/*
 * Wraps the payment-details layout in a typed holder. inflate builds the view tree from
 * R.layout.fragment_payment_details and hands its root to bind, which looks up fourteen children
 * and passes them, with the root, to the private constructor. Every field is final and non-null,
 * so a binding exists only once all children were found; otherwise bind throws before anything is
 * constructed. Callers either inflate here or call bind on a view inflated elsewhere, then reach
 * the root through getRoot and the children through the public fields.
 */
package se.raltelin.primetime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.raltelin.primetime.R;
import se.raltelin.primetime.controls.ButtonExtended;

/**
 * Holds references to the submit button, the inner form layout, four text inputs and eight text
 * views; all of them are set once in the constructor and never reassigned.
 */
public final class FragmentPaymentDetailsBinding implements ViewBinding {

    /**
     * The inflated top-level view; it is kept private and exposed only through getRoot, which
     * narrows the ViewBinding return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ButtonExtended buttonSubmit;

    @NonNull
    public final ConstraintLayout constraintLayoutForm;

    @NonNull
    public final EditText editTextClearing;

    @NonNull
    public final EditText editTextClearingConfirmation;

    @NonNull
    public final EditText editTextRecipient;

    @NonNull
    public final EditText editTextRecipientConfirmation;

    @NonNull
    public final AppCompatTextView textViewClearing;

    @NonNull
    public final AppCompatTextView textViewClearingConfirmation;

    @NonNull
    public final AppCompatTextView textViewConfirmInformation;

    @NonNull
    public final AppCompatTextView textViewConfirmInformationInfo;

    @NonNull
    public final AppCompatTextView textViewHeader;

    @NonNull
    public final AppCompatTextView textViewPreamble;

    @NonNull
    public final AppCompatTextView textViewRecipient;

    @NonNull
    public final AppCompatTextView textViewRecipientConfirmation;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor just stores them.
     */
    private FragmentPaymentDetailsBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ButtonExtended buttonSubmit,
                                          @NonNull ConstraintLayout constraintLayoutForm,
                                          @NonNull EditText editTextClearing,
                                          @NonNull EditText editTextClearingConfirmation,
                                          @NonNull EditText editTextRecipient,
                                          @NonNull EditText editTextRecipientConfirmation,
                                          @NonNull AppCompatTextView textViewClearing,
                                          @NonNull AppCompatTextView textViewClearingConfirmation,
                                          @NonNull AppCompatTextView textViewConfirmInformation,
                                          @NonNull AppCompatTextView textViewConfirmInformationInfo,
                                          @NonNull AppCompatTextView textViewHeader,
                                          @NonNull AppCompatTextView textViewPreamble,
                                          @NonNull AppCompatTextView textViewRecipient,
                                          @NonNull AppCompatTextView textViewRecipientConfirmation) {
        this.rootView = rootView;
        this.buttonSubmit = buttonSubmit;
        this.constraintLayoutForm = constraintLayoutForm;
        this.editTextClearing = editTextClearing;
        this.editTextClearingConfirmation = editTextClearingConfirmation;
        this.editTextRecipient = editTextRecipient;
        this.editTextRecipientConfirmation = editTextRecipientConfirmation;
        this.textViewClearing = textViewClearing;
        this.textViewClearingConfirmation = textViewClearingConfirmation;
        this.textViewConfirmInformation = textViewConfirmInformation;
        this.textViewConfirmInformationInfo = textViewConfirmInformationInfo;
        this.textViewHeader = textViewHeader;
        this.textViewPreamble = textViewPreamble;
        this.textViewRecipient = textViewRecipient;
        this.textViewRecipientConfirmation = textViewRecipientConfirmation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a container
     * and the caller must add it somewhere itself.
     */
    @NonNull
    public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than the parent, which is what bind needs. The parent is passed only so the inflater can
        // build layout params for the root from it.
        View root = inflater.inflate(R.layout.fragment_payment_details, parent, false);
        // Attaching is done by hand after inflation, so attachToParent true requires a non-null
        // parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentDetailsBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        // The labeled block holds the only success path: each break skips the return and falls
        // through to the error code below, with id still holding the ID just tried. For example,
        // if buttonSubmit and constraintLayoutForm are found but editTextClearing is not, id
        // equals R.id.editTextClearing when the block is left.
        missingId:
        {
            // id is assigned before each lookup rather than after it, so that it names the view
            // that was searched for at the moment a break happens.
            id = R.id.buttonSubmit;
            ButtonExtended buttonSubmit = ViewBindings.findChildViewById(rootView, id);
            if (buttonSubmit == null) {
                break missingId;
            }

            id = R.id.constraintLayoutForm;
            ConstraintLayout constraintLayoutForm = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutForm == null) {
                break missingId;
            }

            id = R.id.editTextClearing;
            EditText editTextClearing = ViewBindings.findChildViewById(rootView, id);
            if (editTextClearing == null) {
                break missingId;
            }

            id = R.id.editTextClearingConfirmation;
            EditText editTextClearingConfirmation = ViewBindings.findChildViewById(rootView, id);
            if (editTextClearingConfirmation == null) {
                break missingId;
            }

            id = R.id.editTextRecipient;
            EditText editTextRecipient = ViewBindings.findChildViewById(rootView, id);
            if (editTextRecipient == null) {
                break missingId;
            }

            id = R.id.editTextRecipientConfirmation;
            EditText editTextRecipientConfirmation = ViewBindings.findChildViewById(rootView, id);
            if (editTextRecipientConfirmation == null) {
                break missingId;
            }

            id = R.id.textViewClearing;
            AppCompatTextView textViewClearing = ViewBindings.findChildViewById(rootView, id);
            if (textViewClearing == null) {
                break missingId;
            }

            id = R.id.textViewClearingConfirmation;
            AppCompatTextView textViewClearingConfirmation = ViewBindings.findChildViewById(rootView, id);
            if (textViewClearingConfirmation == null) {
                break missingId;
            }

            id = R.id.textViewConfirmInformation;
            AppCompatTextView textViewConfirmInformation = ViewBindings.findChildViewById(rootView, id);
            if (textViewConfirmInformation == null) {
                break missingId;
            }

            id = R.id.textViewConfirmInformationInfo;
            AppCompatTextView textViewConfirmInformationInfo = ViewBindings.findChildViewById(rootView, id);
            if (textViewConfirmInformationInfo == null) {
                break missingId;
            }

            id = R.id.textViewHeader;
            AppCompatTextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
            if (textViewHeader == null) {
                break missingId;
            }

            id = R.id.textViewPreamble;
            AppCompatTextView textViewPreamble = ViewBindings.findChildViewById(rootView, id);
            if (textViewPreamble == null) {
                break missingId;
            }

            id = R.id.textViewRecipient;
            AppCompatTextView textViewRecipient = ViewBindings.findChildViewById(rootView, id);
            if (textViewRecipient == null) {
                break missingId;
            }

            id = R.id.textViewRecipientConfirmation;
            AppCompatTextView textViewRecipientConfirmation = ViewBindings.findChildViewById(rootView, id);
            if (textViewRecipientConfirmation == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; a root of another type
            // would throw ClassCastException here, even after all fourteen lookups succeeded.
            return new FragmentPaymentDetailsBinding((ConstraintLayout) rootView, buttonSubmit,
                    constraintLayoutForm, editTextClearing, editTextClearingConfirmation,
                    editTextRecipient, editTextRecipientConfirmation, textViewClearing,
                    textViewClearingConfirmation, textViewConfirmInformation,
                    textViewConfirmInformationInfo, textViewHeader, textViewPreamble,
                    textViewRecipient, textViewRecipientConfirmation);
        }
        // Reached only after a break. getResourceName turns the numeric ID into its resource name
        // for the message, and the exception replaces a binding that would otherwise have null
        // fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
