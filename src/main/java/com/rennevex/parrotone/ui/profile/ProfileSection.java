/*
 * Lists the profile screen sections, each pairing a numeric id with a drawable icon and a string
 * title resource, exposed through read-only getters.
 */
package com.rennevex.parrotone.ui.profile;

import com.hachi.parrotone.R;

public enum ProfileSection {
    MyPosts(1, R.drawable.ic_posts, R.string.profile_news),
    MyActivities(2, R.drawable.ic_my_activity, R.string.profile_my_activities),
    AboutMe(3, R.drawable.ic_information, R.string.profile_about_me),
    /**
     * Ids skip 4, so Premium has ordinal 3 but id 5. Code that identifies a section must use
     * getId(), not ordinal().
     */
    Premium(5, R.drawable.ic_premium, R.string.profile_premium),
    Tutorial(6, R.drawable.ic_tutorial, R.string.profile_tutorial),
    Settings(7, R.drawable.ic_settings, R.string.profile_settings);

    private final int id;
    private final int iconRes;
    private final int titleRes;

    ProfileSection(int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getId() {
        return id;
    }

    public final int getTitleRes() {
        return titleRes;
    }
}
