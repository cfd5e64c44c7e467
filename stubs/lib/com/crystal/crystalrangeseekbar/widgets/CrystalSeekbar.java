// Stand-in for crystalrangeseekbar (not served): a one-thumb seek bar over whole numbers, on Material's
// Slider. setMinValue/setMaxValue/setMinStartValue take effect on apply(), as in the library.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.google.android.material.slider.Slider;

/**
 * The library reads XML attributes such as min_value, but this stub passes them only to Slider, so
 * range and start come only from the setters and apply().
 */
public class CrystalSeekbar extends Slider {
    private float min = 0f, max = 100f, start = 0f;

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStepSize(1f);
        apply();
    }

    public CrystalSeekbar setMinValue(float value) {
        min = value;
        return this;
    }

    public CrystalSeekbar setMaxValue(float value) {
        max = value;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float value) {
        start = value;
        return this;
    }

    public void apply() {
        setValueFrom(min);
        setValueTo(max);
        setValue(Math.max(min, Math.min(max, Math.round(start))));
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        clearOnChangeListeners();
        addOnChangeListener((slider, value, fromUser) -> listener.valueChanged(Math.round(value)));
    }
}
