/*
 * Wraps the rewards-chart layout. inflate builds the tree from R.layout.fragment_rewards_chart and
 * passes its root to bind, which finds eleven children and hands them to the private constructor.
 * Four of those children are included sub-layouts, and bind wraps each in its own binding class,
 * so callers reach their inner views through nested bindings rather than raw views. A binding is
 * created only when every lookup succeeds; otherwise bind throws with the name of the first
 * missing ID.
 */
package se.raltelin.primetime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import se.raltelin.primetime.R;

public final class FragmentRewardsChartBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bottomInset;

    /**
     * Typed as a binding, not a View: the child found under R.id.buttonLayout is wrapped by
     * ItemNotificationButtonBinding.bind before it is stored here. descriptionLayout, header and
     * inactiveLayout follow the same pattern.
     */
    @NonNull
    public final ItemNotificationButtonBinding buttonLayout;

    @NonNull
    public final CircularProgressIndicator circularProgressBar;

    @NonNull
    public final TextView comparisonValue;

    @NonNull
    public final ItemTitleDescriptionBinding descriptionLayout;

    @NonNull
    public final ItemDoubleTitleHeaderBinding header;

    @NonNull
    public final View inactiveBackground;

    @NonNull
    public final ItemInactiveRewardBinding inactiveLayout;

    @NonNull
    public final TextView mainValue;

    @NonNull
    public final ConstraintLayout middleLayout;

    @NonNull
    public final ConstraintLayout numbersLayout;

    /**
     * Private; only bind calls it, after every lookup and nested bind has produced a non-null
     * value.
     */
    private FragmentRewardsChartBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull View bottomInset,
                                        @NonNull ItemNotificationButtonBinding buttonLayout,
                                        @NonNull CircularProgressIndicator circularProgressBar,
                                        @NonNull TextView comparisonValue,
                                        @NonNull ItemTitleDescriptionBinding descriptionLayout,
                                        @NonNull ItemDoubleTitleHeaderBinding header,
                                        @NonNull View inactiveBackground,
                                        @NonNull ItemInactiveRewardBinding inactiveLayout,
                                        @NonNull TextView mainValue,
                                        @NonNull ConstraintLayout middleLayout,
                                        @NonNull ConstraintLayout numbersLayout) {
        this.rootView = rootView;
        this.bottomInset = bottomInset;
        this.buttonLayout = buttonLayout;
        this.circularProgressBar = circularProgressBar;
        this.comparisonValue = comparisonValue;
        this.descriptionLayout = descriptionLayout;
        this.header = header;
        this.inactiveBackground = inactiveBackground;
        this.inactiveLayout = inactiveLayout;
        this.mainValue = mainValue;
        this.middleLayout = middleLayout;
        this.numbersLayout = numbersLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRewardsChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardsChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's root instead of the
        // parent. The parent only supplies layout params; attaching, if asked for, happens through
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_rewards_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRewardsChartBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        // Breaking out of this block skips the return and reaches the throw below, with id still
        // set to the last ID tried. For example, if bottomInset, buttonLayout and
        // circularProgressBar are found but comparisonValue is not, the message names
        // R.id.comparisonValue.
        missingId:
        {
            id = R.id.bottomInset;
            View bottomInset = ViewBindings.findChildViewById(rootView, id);
            if (bottomInset == null) {
                break missingId;
            }

            id = R.id.buttonLayout;
            // The include is first looked up as a plain View, so a missing include is reported
            // here by its own ID. Only a view that was found is passed on to the nested bind.
            View buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }
            // The nested bind runs at once, before the later lookups, so any exception it raises
            // surfaces before the later siblings are checked.
            ItemNotificationButtonBinding binding_buttonLayout = ItemNotificationButtonBinding.bind(buttonLayout);

            id = R.id.circularProgressBar;
            CircularProgressIndicator circularProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (circularProgressBar == null) {
                break missingId;
            }

            id = R.id.comparisonValue;
            TextView comparisonValue = ViewBindings.findChildViewById(rootView, id);
            if (comparisonValue == null) {
                break missingId;
            }

            id = R.id.descriptionLayout;
            View descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }
            ItemTitleDescriptionBinding binding_descriptionLayout = ItemTitleDescriptionBinding.bind(descriptionLayout);

            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            ItemDoubleTitleHeaderBinding binding_header = ItemDoubleTitleHeaderBinding.bind(header);

            id = R.id.inactiveBackground;
            View inactiveBackground = ViewBindings.findChildViewById(rootView, id);
            if (inactiveBackground == null) {
                break missingId;
            }

            id = R.id.inactiveLayout;
            View inactiveLayout = ViewBindings.findChildViewById(rootView, id);
            if (inactiveLayout == null) {
                break missingId;
            }
            ItemInactiveRewardBinding binding_inactiveLayout = ItemInactiveRewardBinding.bind(inactiveLayout);

            id = R.id.mainValue;
            TextView mainValue = ViewBindings.findChildViewById(rootView, id);
            if (mainValue == null) {
                break missingId;
            }

            id = R.id.middleLayout;
            ConstraintLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
            if (middleLayout == null) {
                break missingId;
            }

            id = R.id.numbersLayout;
            ConstraintLayout numbersLayout = ViewBindings.findChildViewById(rootView, id);
            if (numbersLayout == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, and the constructor receives the nested
            // bindings, not the raw include views, for the four included layouts.
            return new FragmentRewardsChartBinding((ConstraintLayout) rootView, bottomInset,
                    binding_buttonLayout, circularProgressBar, comparisonValue,
                    binding_descriptionLayout, binding_header, inactiveBackground,
                    binding_inactiveLayout, mainValue, middleLayout, numbersLayout);
        }
        // getResourceName converts the numeric ID to its resource name; the NullPointerException
        // signals a layout that lacks one of the required children.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
