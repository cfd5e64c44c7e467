/*
 * Fills four arrays indexed by BackdropState ordinal with case numbers for switches. Each array is
 * sized from values(), so any state left unassigned stays 0 and reaches a switch's default. Three
 * tables number COLLAPSED 1 and EXPANDED 2, and the second reverses that order.
 */
package com.rennevex.parrotone.views;

// Ordinal lookup tables for switches over BackdropState.
public final class BackdropStateSwitchMap {
  public static final int[] $SwitchMap$com$rennevex$parrotone$views$BackdropState = new int[BackdropState.values().length];
  /**
   * These three are blank finals, so the static block below must assign each of them exactly once.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$views$BackdropState$;
  public static final int[] $SwitchMap$com$rennevex$parrotone$views$BackdropState$$;
  public static final int[] $SwitchMap$com$rennevex$parrotone$views$BackdropState$$$;

  static {
    BackdropState collapsed = BackdropState.COLLAPSED;
    $SwitchMap$com$rennevex$parrotone$views$BackdropState[collapsed.ordinal()] = 1;
    BackdropState expanded = BackdropState.EXPANDED;
    $SwitchMap$com$rennevex$parrotone$views$BackdropState[expanded.ordinal()] = 2;
    // Reversed order: looking up EXPANDED here yields 1, so it takes a switch's first case, while
    // in the other three tables it yields 2.
    $SwitchMap$com$rennevex$parrotone$views$BackdropState$ = new int[BackdropState.values().length];
    $SwitchMap$com$rennevex$parrotone$views$BackdropState$[expanded.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$views$BackdropState$[collapsed.ordinal()] = 2;
    $SwitchMap$com$rennevex$parrotone$views$BackdropState$$ = new int[BackdropState.values().length];
    $SwitchMap$com$rennevex$parrotone$views$BackdropState$$[collapsed.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$views$BackdropState$$[expanded.ordinal()] = 2;
    $SwitchMap$com$rennevex$parrotone$views$BackdropState$$$ = new int[BackdropState.values().length];
    $SwitchMap$com$rennevex$parrotone$views$BackdropState$$$[collapsed.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$views$BackdropState$$$[expanded.ordinal()] = 2;
  }
}
