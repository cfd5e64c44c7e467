package com.rennevex.parrotone.receivers;

import com.rennevex.parrotone.usecase.ConversationSync;
import com.rennevex.parrotone.usecase.SmsDispatcher;

/**
 * Sets fields directly, so values given after use replace the earlier ones.
 */
public final class ReceiverInjector {

    public static final void injectFirstDependency(ReceiverTarget $this, SmsDispatcher value) {
        $this.smsDispatcher = value;
    }

    public static final void injectSecondDependency(ReceiverTarget $this, ConversationSync value) {
        $this.conversationSync = value;
    }
}
