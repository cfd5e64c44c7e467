/*
 * Member-injection helpers that write a TimeCallback into ReceiverTarget's smsDispatcher field and
 * a SyncRepository into its conversationSync field. Each field holds no injected value until its
 * matching call runs.
 */
package com.rennevex.parrotone.receivers;

import com.rennevex.parrotone.factory.dao.SyncRepository;
import com.rennevex.parrotone.notifications.TimeCallback;

public final class ReceiverInjector {

    public static final void injectFirstDependency(ReceiverTarget $this, TimeCallback value) {
        $this.smsDispatcher = value;
    }

    public static final void injectSecondDependency(ReceiverTarget $this, SyncRepository value) {
        $this.conversationSync = value;
    }
}
