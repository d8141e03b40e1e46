/*
 * Binds a card header layout's two text views by ID into typed fields. inflate builds the layout
 * and passes it to bind, which requires both views and throws with the name of the first one
 * missing. The root has to be a LinearLayout, since bind casts it.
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
 * View binding for a card's header: its preamble over its title.
 */
public final class ItemDoubleTitleHeaderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textViewHeader;

    @NonNull
    public final TextView textViewPreamble;

    private ItemDoubleTitleHeaderBinding(@NonNull LinearLayout rootView,
                                         @NonNull TextView textViewHeader,
                                         @NonNull TextView textViewPreamble) {
        this.rootView = rootView;
        this.textViewHeader = textViewHeader;
        this.textViewPreamble = textViewPreamble;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDoubleTitleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDoubleTitleHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view to parent only when asked, so parent can still set
        // layout params. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_double_title_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDoubleTitleHeaderBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so the error path below can name it.
        int id;
        // Breaking out of this block means a lookup failed; finishing both lookups returns the
        // binding from inside it.
        missingId:
        {
            id = R.id.textViewHeader;
            TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
            if (textViewHeader == null) {
                break missingId;
            }

            id = R.id.textViewPreamble;
            TextView textViewPreamble = ViewBindings.findChildViewById(rootView, id);
            if (textViewPreamble == null) {
                break missingId;
            }

            // The cast throws if the layout's root is not a LinearLayout.
            return new ItemDoubleTitleHeaderBinding((LinearLayout) rootView, textViewHeader, textViewPreamble);
        }
        // Turns the failed int ID into a package:type/name string for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
