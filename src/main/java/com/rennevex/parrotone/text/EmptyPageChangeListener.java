package com.rennevex.parrotone.text;

import androidx.viewpager.widget.ViewPager;

/**
 * Gives b and c empty bodies; subclasses implement the remaining callback.
 */
public abstract class EmptyPageChangeListener implements ViewPager.j {

    @Override
    public void b(int i, float v, int i1) {

    }

    @Override
    public void c(int i) {

    }
}
