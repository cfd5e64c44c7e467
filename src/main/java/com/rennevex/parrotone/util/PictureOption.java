/*
 * Lists the picture choices, each pairing a string resource for its title with a drawable resource
 * for its icon, both exposed through getters.
 */
package com.rennevex.parrotone.util;

import com.hachi.parrotone.R;

public enum PictureOption {

    /**
     * Declaration order fixes ordinal() and values() order, so reordering these constants changes
     * what any code that iterates over or indexes them sees.
     */
    CAMERA(R.string.alert_dialog_picture_options_camera, R.drawable.ic_camera_white),
    GALLERY(R.string.alert_dialog_picture_options_gallery, R.drawable.ic_gallery_white),
    GOOGLE(R.string.alert_dialog_picture_options_google, R.drawable.ic_google),
    FACEBOOK(R.string.alert_dialog_picture_options_facebook, R.drawable.ic_facebook),
    DELETE(R.string.alert_dialog_picture_options_delete, R.drawable.ic_delete_white);

    private final int titleRes;

    private final int iconRes;

    PictureOption(final int titleRes, final int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }

}
