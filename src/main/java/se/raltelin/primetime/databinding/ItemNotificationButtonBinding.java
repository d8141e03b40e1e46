/*
 * Binds the notification-and-button layout's two views by ID into typed fields. inflate builds the
 * layout and hands it to bind, which requires the button first, then the notification text. The
 * first one missing stops the lookup with an exception naming it. The root is cast to
 * LinearLayout.
 */
package se.raltelin.primetime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.raltelin.primetime.R;

/**
 * View binding for a card's notification and button, included in the reward cards.
 */
public final class ItemNotificationButtonBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView textViewNotification;

    private ItemNotificationButtonBinding(@NonNull LinearLayout rootView,
                                          @NonNull Button button,
                                          @NonNull TextView textViewNotification) {
        this.rootView = rootView;
        this.button = button;
        this.textViewNotification = textViewNotification;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNotificationButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNotificationButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so parent only provides layout params; the view is then added when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_notification_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNotificationButtonBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it identifies the missing view.
        int id;
        // The button is checked before the notification text. If both are missing, the error names
        // the button.
        missingId:
        {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.textViewNotification;
            TextView textViewNotification = ViewBindings.findChildViewById(rootView, id);
            if (textViewNotification == null) {
                break missingId;
            }

            // The cast throws if the layout's root is not a LinearLayout.
            return new ItemNotificationButtonBinding((LinearLayout) rootView, button, textViewNotification);
        }
        // getResourceName gives the readable package:type/name form of the ID for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
