// Stand-in for crystalrangeseekbar (not served): a two-thumb seek bar over whole numbers, on Material's
// RangeSlider. setMinValue/setMaxValue and the two start values take effect on apply(), as in the library.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.google.android.material.slider.RangeSlider;
import java.util.List;

/**
 * The library reads XML attributes such as min_value and max_value, but this stub passes its
 * attributes only to RangeSlider, so range and start values come only from the setters and
 * apply().
 */
public class CrystalRangeSeekbar extends RangeSlider {
    private float min = 0f, max = 100f, minStart = 0f, maxStart = 100f;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStepSize(1f);
        apply();
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        min = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        max = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStart = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStart = value;
        return this;
    }

    public void apply() {
        setValueFrom(min);
        setValueTo(max);
        float from = Math.max(min, Math.min(max, Math.round(minStart)));
        setValues(from, Math.max(from, Math.min(max, Math.round(maxStart))));
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        clearOnChangeListeners();
        addOnChangeListener((slider, value, fromUser) -> {
            List<Float> values = slider.getValues();
            listener.valueChanged(Math.round(values.get(0)), Math.round(values.get(values.size() - 1)));
        });
    }
}
