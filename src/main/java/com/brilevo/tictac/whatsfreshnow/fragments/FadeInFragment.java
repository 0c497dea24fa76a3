/*
 * Base for fragments that fade in when they enter. onCreateAnimation returns the platform fade-in
 * for entering transitions while showAnim is true, and reports the end of that fade to an optional
 * FragmentAnimationListener.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public abstract class FadeInFragment extends BaseFragment {

    /**
     * Subclasses set this from their arguments and on resume to turn the fade-in on or off.
     */
    protected boolean showAnim = true;
    protected FragmentAnimationListener fragmentAnimationListener;

    public void setFragmentAnimationListener(FragmentAnimationListener fragmentAnimationListener) {
        this.fragmentAnimationListener = fragmentAnimationListener;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;

        // Exit transitions, and entering ones with showAnim false, fall back to the default
        // animation.
        if (showAnim && enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);

            if (animation != null) {
                animation.setAnimationListener(animatorListenerAdapter);
            }
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }

        return animation;
    }

    private Animation.AnimationListener animatorListenerAdapter = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The listener is optional, so nothing happens at the end of the fade when none was
            // set.
            if (fragmentAnimationListener != null) {
                fragmentAnimationListener.onFragmentAnimationEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public static interface FragmentAnimationListener {
        public void onFragmentAnimationEnd();
    }

}
