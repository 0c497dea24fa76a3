package com.brilevo.tictac.whatsfreshnow.fragments;

import android.support.v4.app.Fragment;

/**
 * Hosts can offer a back press to the current fragment. By default the fragment declines it.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * @return Return true if the Fragment has eaten the back press event
     */
    public boolean onBackPress() {
        return false;
    }

}
