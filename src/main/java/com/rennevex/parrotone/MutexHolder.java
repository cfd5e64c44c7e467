/*
 * Singleton giving access to four coroutine mutexes; the mutexes are static fields, so every
 * caller of any getter shares the same four locks.
 */
package com.rennevex.parrotone;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Holds shared mutexes so that the work each one guards runs one at a time.
 */
public final class MutexHolder {

    public static final MutexHolder INSTANCE = new MutexHolder();

    /**
     * false creates the mutex unlocked; a kotlinx Mutex is not reentrant, so a coroutine holding
     * it must not lock it again.
     */
    private static final Mutex firstMutex = MutexKt.Mutex(false);

    private static final Mutex secondMutex = MutexKt.Mutex(false);

    private static final Mutex thirdMutex = MutexKt.Mutex(false);

    private static final Mutex fourthMutex = MutexKt.Mutex(false);

    private MutexHolder() {}

    public final Mutex getFourthMutex() {
        return fourthMutex;
    }

    public final Mutex getFirstMutex() {
        return firstMutex;
    }

    public final Mutex getThirdMutex() {
        return thirdMutex;
    }

    public final Mutex getSecondMutex() {
        return secondMutex;
    }

}
