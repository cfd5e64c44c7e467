package com.rennevex.parrotone.ui.search;

/**
 * Injector for {@link SearchFragment}.
 */
public interface SearchComponent extends h.a.b<SearchFragment> {
  /**
   * Subcomponent type for SearchFragment; declares no extra members.
   */
  interface SearchSubcomponent extends h.a.b.b_2<SearchFragment> {}
}
