package com.rennevex.parrotone.ui.sign.verification

import com.rennevex.parrotone.base.ScopedViewModel

/**
 * This is a ScopedViewModel subclass with no members of its own.
 */
class MailVerificationViewModel : ScopedViewModel()
