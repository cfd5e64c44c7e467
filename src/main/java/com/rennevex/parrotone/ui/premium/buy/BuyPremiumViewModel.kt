/*
 * Drives premium purchasing. The buy methods pick a plan's product id by account type.
 * launchPurchaseFlow then either reports an existing purchase's first sku through messages, or
 * builds BillingFlowParams from the loaded sku details and publishes them through
 * billingFlowParams. verifyPurchase pushes the existing purchase into verifyBody, which
 * premiumResult maps to a repository verification call, and setPremiumValidDate then marks the
 * stored user as premium. Starting, stopping and resetting the billing connection are delegated to
 * BillingClientLifecycle.
 */
package com.rennevex.parrotone.ui.premium.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.billing.BillingClientLifecycle
import com.rennevex.parrotone.billing.BillingState
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.VerifyBuyPremiumBody
import com.rennevex.parrotone.models.dto.BuyPremium
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.repository.BillingRepository
import com.rennevex.parrotone.repository.Resource
import java.util.Date
import timber.log.Timber

class BuyPremiumViewModel(
  private val userManager: UserManager,
  private val billingClientLifecycle: BillingClientLifecycle,
  private val buyPremiumRepository: BillingRepository,
  private val analyticsManager: ServiceCallbacks
) : ScopedViewModel() {
  private fun getAccountTypeOrDefault(): AccountType {
    // With no current user the person plans are chosen.
    return userManager.getCurrentUser()?.accountType ?: AccountType.PERSON
  }

  private fun getExistingPurchase(): Purchase? {
    // Only the first purchase counts. A null or empty list gives null.
    return billingClientLifecycle.purchases.value?.firstOrNull()
  }

  private val messages: MutableLiveData<String> = MutableLiveData()
  private val _billingFlowParams = MutableLiveData<BillingFlowParams>()
  private val verifyBody = MutableLiveData<VerifyBuyPremiumBody>()

  fun getMessages(): LiveData<String> = messages
  /**
   * Captured once at construction, whereas billingState calls billingState() again on every read.
   */
  val billingConnectionState: LiveData<Int> = billingClientLifecycle.connectionState()

  val billingState: LiveData<BillingState>
    get() = billingClientLifecycle.billingState()

  /**
   * Each new verifyBody value starts a fresh verifyBuyPremium call. switchMap only does this while
   * premiumResult is observed.
   */
  val premiumResult: LiveData<Resource<BuyPremium>> = Transformations.switchMap(verifyBody) { body ->
    buyPremiumRepository.verifyBuyPremium(body)
  }

  val billingFlowParams: LiveData<BillingFlowParams>
    get() = _billingFlowParams

  fun launchBillingFlow(
    activity: BuyPremiumActivity,
    billingFlowParams: BillingFlowParams
  ) {
    billingClientLifecycle.launchBillingFlow(activity, billingFlowParams)
  }

  fun trackComeFrom(comeFrom: String) {
    // Forwards the origin string to analyticsManager.showMessage.
    analyticsManager.showMessage(comeFrom)
  }

  fun resetBilling() {
    billingClientLifecycle.resetBilling()
  }

  fun startBilling() {
    billingClientLifecycle.startBilling()
  }

  fun stopBilling() {
    billingClientLifecycle.stopBilling()
  }

  fun setPremiumValidDate(premiumValidDate: Date) {
    // Without a current user nothing is changed or saved.
    val user = userManager.getCurrentUser() ?: return
    user.isPremium = true
    user.premiumValidTo = premiumValidDate
    userManager.saveUser(user)
  }

  fun verifyPurchase() {
    // Without an existing purchase verifyBody is not set, so premiumResult does not emit.
    getExistingPurchase()?.let { purchase ->
      verifyBody.value = VerifyBuyPremiumBody(purchase)
    }
  }

  private fun launchPurchaseFlow(productId: String) {
    getExistingPurchase()?.let { purchase ->
      // An existing purchase is reported through the messages instead of buying again
      messages.value = purchase.skus.firstOrNull()
    } ?: run {
      // Continue with the new purchase process as normal
      billingState.value?.skuDetails?.get(productId)?.let { itemSkuDetails ->
        val billingFlowParamsBuilder = BillingFlowParams
          .newBuilder()
          .setSkuDetails(itemSkuDetails)
        // This uses setValue, so it must run on the main thread.
        _billingFlowParams.value = billingFlowParamsBuilder.build()
      } ?: run {
        // This is reached when the billing state or its sku details are not loaded, or when the
        // product id has no entry.
        Timber.d("Billing: Could not find SkuDetails to make purchase.")
        resetBilling()
      }
    }
  }

  fun buyTwelveMonths() {
    // For example, a company account resolves to CompanyTwelve's productId.
    val plan = if (getAccountTypeOrDefault() == AccountType.PERSON) BuyPlan.PersonTwelve else BuyPlan.CompanyTwelve
    launchPurchaseFlow(plan.productId)
  }

  fun buyThreeMonths() {
    val plan = if (getAccountTypeOrDefault() == AccountType.PERSON) BuyPlan.PersonThree else BuyPlan.CompanyThree
    launchPurchaseFlow(plan.productId)
  }

  fun buySixMonths() {
    val plan = if (getAccountTypeOrDefault() == AccountType.PERSON) BuyPlan.PersonSix else BuyPlan.CompanySix
    launchPurchaseFlow(plan.productId)
  }
}
