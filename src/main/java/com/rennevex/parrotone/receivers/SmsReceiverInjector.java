/*
 * Member injection that writes an SmsHandler directly into the smsHandler field of an SmsReceiver.
 */
package com.rennevex.parrotone.receivers;

import com.rennevex.parrotone.usecase.SmsHandler;

public final class SmsReceiverInjector {

    public static final void injectDependency(SmsReceiver $this, SmsHandler value) {
        $this.smsHandler = value;
    }
}
