/*
 * Binds the title-and-description layout's two text views by ID into typed fields. inflate builds
 * the layout and passes it to bind, which looks up the description and then the section title. It
 * throws with the resource name of the first one absent. The root must be a LinearLayout, as bind
 * casts it.
 */
package se.raltelin.primetime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.raltelin.primetime.R;

/**
 * View binding for a card's section title and description.
 */
public final class ItemTitleDescriptionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textViewDescription;

    @NonNull
    public final TextView textViewSectionTitle;

    private ItemTitleDescriptionBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView textViewDescription,
                                        @NonNull TextView textViewSectionTitle) {
        this.rootView = rootView;
        this.textViewDescription = textViewDescription;
        this.textViewSectionTitle = textViewSectionTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view to parent afterwards only when asked; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_title_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTitleDescriptionBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being looked up, so the error below reports the right view.
        int id;
        // The description is checked before the section title. If both are missing, only the
        // description is reported.
        missingId:
        {
            id = R.id.textViewDescription;
            TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewDescription == null) {
                break missingId;
            }

            id = R.id.textViewSectionTitle;
            TextView textViewSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewSectionTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ItemTitleDescriptionBinding((LinearLayout) rootView, textViewDescription, textViewSectionTitle);
        }
        // Converts the int ID to its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
