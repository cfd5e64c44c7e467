package com.rennevex.parrotone.text;

import androidx.viewpager.widget.ViewPager;

/**
 * Gives onPageScrolled and onPageScrollStateChanged empty bodies; subclasses implement the remaining callback.
 */
public abstract class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
