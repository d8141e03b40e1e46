/*
 * Binds the swipe modal layout's views by ID into typed, non-null fields. inflate builds the
 * layout and hands it to bind. bind looks up each required child in turn and throws on the first
 * one that is absent, naming its resource. The root is cast to FrameLayout, so the layout's root
 * has to be one.
 */
package se.raltelin.primetime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import se.raltelin.primetime.R;

/**
 * View binding for the swipe modal layout shared by the modal cards.
 */
public final class FragmentSwipeModalBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View background;

    @NonNull
    public final Button buttonClose;

    @NonNull
    public final DotsIndicator dotsIndicator;

    @NonNull
    public final FrameLayout mainContainerView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ViewPager viewPager;

    private FragmentSwipeModalBinding(@NonNull FrameLayout rootView,
                                      @NonNull View background,
                                      @NonNull Button buttonClose,
                                      @NonNull DotsIndicator dotsIndicator,
                                      @NonNull FrameLayout mainContainerView,
                                      @NonNull ProgressBar progressBar,
                                      @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.background = background;
        this.buttonClose = buttonClose;
        this.dotsIndicator = dotsIndicator;
        this.mainContainerView = mainContainerView;
        this.progressBar = progressBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSwipeModalBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes of the XML root are not applied until the view is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSwipeModalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, then adds the view to the parent if asked, so parent still supplies
        // layout params. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_swipe_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSwipeModalBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so after a break it names the view that was missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the error path below. Reaching
        // the return means all six views were found.
        missingId:
        {
            id = R.id.background;
            // findChildViewById searches rootView's children and their subtrees, not rootView
            // itself.
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.buttonClose;
            Button buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.dotsIndicator;
            DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
            if (dotsIndicator == null) {
                break missingId;
            }

            id = R.id.mainContainerView;
            FrameLayout mainContainerView = ViewBindings.findChildViewById(rootView, id);
            if (mainContainerView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the layout's root is not a FrameLayout.
            return new FragmentSwipeModalBinding((FrameLayout) rootView, background, buttonClose,
                    dotsIndicator, mainContainerView, progressBar, viewPager);
        }
        // getResourceName turns the int ID into its package:type/name form for the message, for
        // example the viewPager entry when that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
