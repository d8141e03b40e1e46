/*
 * Binds the inactive reward layout's single text view by ID. bind requires it and throws with its
 * resource name if it is absent. It also casts the root to LinearLayout, so the layout's root must
 * be one. inflate builds the layout and delegates to bind.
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
 * View binding for the layer shown over an inactive reward.
 */
public final class ItemInactiveRewardBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textViewInactive;

    private ItemInactiveRewardBinding(@NonNull LinearLayout rootView,
                                      @NonNull TextView textViewInactive) {
        this.rootView = rootView;
        this.textViewInactive = textViewInactive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInactiveRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInactiveRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, then adds the view to parent only if asked; parent must be non-null
        // in that case.
        View root = inflater.inflate(R.layout.item_inactive_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInactiveRewardBinding bind(@NonNull View rootView) {
        int id;
        // There is one required view here, so a break can only mean textViewInactive was not found
        // among rootView's descendants.
        missingId:
        {
            id = R.id.textViewInactive;
            TextView textViewInactive = ViewBindings.findChildViewById(rootView, id);
            if (textViewInactive == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new ItemInactiveRewardBinding((LinearLayout) rootView, textViewInactive);
        }
        // The message names the missing view by its full resource name rather than its int ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
