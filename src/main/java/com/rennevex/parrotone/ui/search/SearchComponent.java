package com.rennevex.parrotone.ui.search;

/**
 * Injector for {@link SearchFragment}.
 */
public interface SearchComponent extends dagger.android.AndroidInjector<SearchFragment> {
  /**
   * Subcomponent type for SearchFragment; declares no extra members.
   */
  interface SearchSubcomponent extends dagger.android.AndroidInjector.Factory<SearchFragment> {}
}
