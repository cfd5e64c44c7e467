// Stand-in for crystalrangeseekbar (not served): told both values of a CrystalRangeSeekbar when one changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
