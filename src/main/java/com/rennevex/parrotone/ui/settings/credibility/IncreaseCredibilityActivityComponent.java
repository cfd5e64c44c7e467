/*
 * Dagger-Android injector contract for IncreaseCredibilityActivity, with a nested factory creating
 * an injector for one activity.
 */
package com.rennevex.parrotone.ui.settings.credibility;

import dagger.android.AndroidInjector;

public interface IncreaseCredibilityActivityComponent extends AndroidInjector<IncreaseCredibilityActivity> {

    interface IncreaseCredibilityActivityComponentBuilder extends AndroidInjector.Factory<IncreaseCredibilityActivity> {}
}
