/*
 * Inflates fragment_about without attaching it to the container, because the fragment manager adds
 * the returned view itself; the fade-in behaviour comes from FadeInFragment.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilevo.tictac.whatsfreshnow.R;

/**
 * Static about screen.
 */
public class AboutFragment extends FadeInFragment {

    /**
     * Hands the animation listener to FadeInFragment's setter, so the fragment keeps the
     * no-argument constructor that fragments need.
     */
    public static AboutFragment newInstance(FragmentAnimationListener fragmentAnimationListener) {
        AboutFragment fragment = new AboutFragment();
        fragment.setFragmentAnimationListener(fragmentAnimationListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
