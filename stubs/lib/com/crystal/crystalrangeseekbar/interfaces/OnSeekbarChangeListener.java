// Stand-in for crystalrangeseekbar (not served): told the value of a CrystalSeekbar when it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
