/*
 * Binds the terms and conditions layout's buttons, progress bar and texts by ID into typed,
 * non-null fields. inflate builds the layout and passes it to bind. bind checks each of the eight
 * required views in order and stops at the first one that is absent, throwing with that view's
 * resource name. The root must be a LinearLayout, because bind casts it to one.
 */
package se.raltelin.primetime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.raltelin.primetime.R;

/**
 * View binding for the terms and conditions layout.
 */
public final class FragmentTermsAndConditionsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button acceptButton;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final Button declineButton;

    @NonNull
    public final Button deleteAccountButton;

    @NonNull
    public final ProgressBar progressBar2;

    @NonNull
    public final TextView termsTextView;

    @NonNull
    public final TextView textViewVersion;

    private FragmentTermsAndConditionsBinding(@NonNull LinearLayout rootView,
                                              @NonNull Button acceptButton,
                                              @NonNull LinearLayout buttonLayout,
                                              @NonNull Button closeButton,
                                              @NonNull Button declineButton,
                                              @NonNull Button deleteAccountButton,
                                              @NonNull ProgressBar progressBar2,
                                              @NonNull TextView termsTextView,
                                              @NonNull TextView textViewVersion) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.buttonLayout = buttonLayout;
        this.closeButton = closeButton;
        this.declineButton = declineButton;
        this.deleteAccountButton = deleteAccountButton;
        this.progressBar2 = progressBar2;
        this.termsTextView = termsTextView;
        this.textViewVersion = textViewVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout_ attributes take effect only once the
        // view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that parent only supplies layout params; it is then added by hand
        // when requested. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_terms_and_conditions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTermsAndConditionsBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when a lookup fails it still holds the ID that was
        // not found.
        int id;
        // A null lookup breaks out of this labelled block straight to the throw. Only when all
        // eight views are found does control reach the return inside.
        missingId:
        {
            id = R.id.acceptButton;
            // The search covers rootView's children and their subtrees; a view with this ID on the
            // root itself would not match.
            Button acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.declineButton;
            Button declineButton = ViewBindings.findChildViewById(rootView, id);
            if (declineButton == null) {
                break missingId;
            }

            id = R.id.deleteAccountButton;
            Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountButton == null) {
                break missingId;
            }

            id = R.id.progressBar2;
            ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
            if (progressBar2 == null) {
                break missingId;
            }

            id = R.id.termsTextView;
            TextView termsTextView = ViewBindings.findChildViewById(rootView, id);
            if (termsTextView == null) {
                break missingId;
            }

            id = R.id.textViewVersion;
            TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
            if (textViewVersion == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentTermsAndConditionsBinding((LinearLayout) rootView, acceptButton,
                    buttonLayout, closeButton, declineButton, deleteAccountButton, progressBar2,
                    termsTextView, textViewVersion);
        }
        // The message carries the full resource name, for example the deleteAccountButton entry,
        // so a layout missing that button is easy to trace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
