/*
 * Assigns collaborators straight into InputFragment fields: setTargetAdapter stores the
 * ServiceCallbacks in analyticsManager, and setTargetView stores the SoundManager in soundManager.
 */
package com.rennevex.parrotone.conversation;

import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.SoundManager;

public final class TargetBinder {
  public static void setTargetAdapter(InputFragment arg0, ServiceCallbacks arg1) {
    arg0.analyticsManager = arg1;
  }

  public static void setTargetView(InputFragment arg0, SoundManager arg1) {
    arg0.soundManager = arg1;
  }
}
