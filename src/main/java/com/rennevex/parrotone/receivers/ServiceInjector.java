/*
 * Member-injection helpers that write a MarkReadTask into ServiceTarget's notificationHelper field
 * and a ThreadArchiveUseCase into its messageStore field. Each field holds no injected value until
 * its matching call runs.
 */
package com.rennevex.parrotone.receivers;

import com.rennevex.parrotone.usecase.MarkReadTask;
import com.rennevex.parrotone.usecase.ThreadArchiveUseCase;

public final class ServiceInjector {

    public static final void injectFirstDependency(ServiceTarget $this, MarkReadTask value) {
        $this.notificationHelper = value;
    }

    public static final void injectSecondDependency(ServiceTarget $this, ThreadArchiveUseCase value) {
        $this.messageStore = value;
    }
}
