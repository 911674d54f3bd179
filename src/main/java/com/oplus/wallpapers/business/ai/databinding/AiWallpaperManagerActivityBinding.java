/*
 * Binds the wallpaper management screen layout. Its ConstraintLayout root holds a delete button on
 * its own background, an edit bar and an app bar that each get a nested binding, an empty-state
 * layout with an animation, a floating add button, and a list frame with a recycler view. bind
 * walks the ids in a fixed order, delegates the two included layouts to their own bind methods,
 * and throws a NullPointerException naming the first missing id. The inflate overloads inflate the
 * layout resource and hand the result to bind.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.wallpapers.business.ai.R;

public final class AiWallpaperManagerActivityBinding implements ViewBinding {
    public final COUIFloatingButton addButton;
    /**
     * Nested binding for the included app bar layout. Its toolbar and divider are reached through
     * this field rather than directly.
     */
    public final AiWallpaperAppbarWithDividerForRefreshBinding appBarBinding;
    public final ConstraintLayout container;
    public final FrameLayout aiWallpaperDeleteBg;
    public final COUIButton deleteButton;
    /**
     * Nested binding for the included edit bar, built from the child found under
     * ai_wallpaper_edit_layout.
     */
    public final AiWallpaperManagerTopEditBinding editLayoutBinding;
    public final EffectiveAnimationView emptyAnimView;
    public final ConstraintLayout emptyLayout;
    public final FrameLayout listLayout;
    public final COUIRecyclerView recyclerview;
    private final ConstraintLayout rootLayout;

    /**
     * The first and fifth parameters are the same root view from bind, so rootLayout and container
     * are one object.
     */
    private AiWallpaperManagerActivityBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, COUIButton couiButton, AiWallpaperManagerTopEditBinding aiWallpaperManagerTopEditBinding, ConstraintLayout constraintLayout2, AiWallpaperAppbarWithDividerForRefreshBinding aiWallpaperAppbarWithDividerForRefreshBinding, EffectiveAnimationView effectiveAnimationView, COUIFloatingButton couiFloatingButton, FrameLayout frameLayout2, ConstraintLayout constraintLayout3, COUIRecyclerView couiRecyclerView) {
        this.rootLayout = constraintLayout;
        this.aiWallpaperDeleteBg = frameLayout;
        this.deleteButton = couiButton;
        this.editLayoutBinding = aiWallpaperManagerTopEditBinding;
        this.container = constraintLayout2;
        this.appBarBinding = aiWallpaperAppbarWithDividerForRefreshBinding;
        this.emptyAnimView = effectiveAnimationView;
        this.addButton = couiFloatingButton;
        this.listLayout = frameLayout2;
        this.emptyLayout = constraintLayout3;
        this.recyclerview = couiRecyclerView;
    }

    public static AiWallpaperManagerActivityBinding bind(View view) {
        // The root is cast to ConstraintLayout only after the first three lookups. A root of
        // another type therefore fails with ClassCastException only once those children exist.
        int i = R.id.ai_wallpaper_delete_bg;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.ai_wallpaper_delete_btn;
            COUIButton couiButton = (COUIButton) ViewBindings.findChildViewById(view, i);
            if (couiButton != null) {
                i = R.id.ai_wallpaper_edit_layout;
                View findChildViewById = ViewBindings.findChildViewById(view, i);
                if (findChildViewById != null) {
                    // The nested bind runs before the remaining ids are checked, so any exception
                    // it throws propagates from here and later missing ids go unreported.
                    AiWallpaperManagerTopEditBinding bind = AiWallpaperManagerTopEditBinding.bind(findChildViewById);
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    i = R.id.appBarLayout;
                    View findChildViewById2 = ViewBindings.findChildViewById(view, i);
                    if (findChildViewById2 != null) {
                        // The included app bar root is handed to
                        // AiWallpaperAppbarWithDividerForRefreshBinding.bind. That method needs it
                        // to be an AppBarLayout containing divider_line and toolbar, or it throws.
                        AiWallpaperAppbarWithDividerForRefreshBinding bind2 = AiWallpaperAppbarWithDividerForRefreshBinding.bind(findChildViewById2);
                        i = R.id.eaWallpaperEmpty;
                        EffectiveAnimationView effectiveAnimationView = (EffectiveAnimationView) ViewBindings.findChildViewById(view, i);
                        if (effectiveAnimationView != null) {
                            i = R.id.fb_ai_wallpaper_add;
                            COUIFloatingButton couiFloatingButton = (COUIFloatingButton) ViewBindings.findChildViewById(view, i);
                            if (couiFloatingButton != null) {
                                i = R.id.list_layout;
                                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                if (frameLayout2 != null) {
                                    i = R.id.ll_empty;
                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                    if (constraintLayout2 != null) {
                                        i = R.id.recyclerview;
                                        COUIRecyclerView couiRecyclerView = (COUIRecyclerView) ViewBindings.findChildViewById(view, i);
                                        if (couiRecyclerView != null) {
                                            // Reached only when all nine lookups and both nested
                                            // binds succeeded. The same ConstraintLayout fills
                                            // both root slots.
                                            return new AiWallpaperManagerActivityBinding(constraintLayout, frameLayout, couiButton, bind, constraintLayout, bind2, effectiveAnimationView, couiFloatingButton, frameLayout2, constraintLayout2, couiRecyclerView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the failed lookup. For example, if list_layout is absent but all
        // earlier ones were found, the message names list_layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates without a parent or attachment, so the caller must add getRoot to a container.
     */
    public static AiWallpaperManagerActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing attachToParent true requires a non-null parent.
     */
    public static AiWallpaperManagerActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params here. The view is added once, below, when
        // attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.ai_wallpaper_manager_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
