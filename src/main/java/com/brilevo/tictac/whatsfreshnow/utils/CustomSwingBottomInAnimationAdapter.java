/*
 * Wraps another BaseAdapter so its rows swing in from the bottom; the delay and duration, both in
 * milliseconds, go straight to the library's constructor.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

/**
 * Swing-in-from-bottom list animation with a given delay and duration.
 */
public class CustomSwingBottomInAnimationAdapter extends SwingBottomInAnimationAdapter {

    public CustomSwingBottomInAnimationAdapter(BaseAdapter baseAdapter, long animationDelayMillis, long animationDurationMillis) {
        super(baseAdapter, animationDelayMillis, animationDurationMillis);
    }
}
