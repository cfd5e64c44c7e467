/*
 * Builds two arrays indexed by MainActivity.StartPosition ordinal, each turning a start position
 * into a small case number for a switch. The first gives all five positions a number. The second
 * skips Wall, so Wall stays 0 there and falls to a switch's default.
 */
package com.rennevex.parrotone.views;

import com.rennevex.parrotone.ui.main.MainActivity;

// Ordinal lookup tables for switches over the main screen tabs.
public final class MainTabSwitchMap {
  public static final int[] $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b = new int[MainActivity.StartPosition.values().length];
  public static final int[] $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b$;

  static {
    MainActivity.StartPosition contacts = MainActivity.StartPosition.Contacts;
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b[contacts.ordinal()] = 1;
    MainActivity.StartPosition search = MainActivity.StartPosition.Search;
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b[search.ordinal()] = 2;
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b[MainActivity.StartPosition.Wall.ordinal()] = 3;
    MainActivity.StartPosition messages = MainActivity.StartPosition.Messages;
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b[messages.ordinal()] = 4;
    MainActivity.StartPosition profile = MainActivity.StartPosition.Profile;
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b[profile.ordinal()] = 5;
    // Numbers shift here because Wall is absent: Messages is 4 in the first table but 3 in this
    // one, and Profile is 5 versus 4.
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b$ = new int[MainActivity.StartPosition.values().length];
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b$[contacts.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b$[search.ordinal()] = 2;
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b$[messages.ordinal()] = 3;
    $SwitchMap$com$rennevex$parrotone$ui$main$MainActivity$b$[profile.ordinal()] = 4;
  }
}
