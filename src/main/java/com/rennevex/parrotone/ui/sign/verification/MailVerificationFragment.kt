package com.rennevex.parrotone.ui.sign.verification

import com.rennevex.parrotone.base.ScopedViewModel

/**
 * Despite its name this is a ScopedViewModel subclass with no members of its own.
 */
class MailVerificationFragment : ScopedViewModel()
