/*
 * Both startScroll overloads pass DURATION, so any requested duration becomes 600 milliseconds
 * while the start point, distances and interpolator stay as given.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll in the same time, whatever duration the ViewPager asks for.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * In milliseconds, the unit of Scroller's duration argument.
     */
    private static final int DURATION = 600;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
