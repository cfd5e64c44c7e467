/*
 * Empty view model whose behaviour comes wholly from ScopedViewModel.
 */
package com.rennevex.parrotone.ui.completeProfile.complete.information

import com.rennevex.parrotone.base.ScopedViewModel

class CompleteProfileInformationViewModel : ScopedViewModel()
