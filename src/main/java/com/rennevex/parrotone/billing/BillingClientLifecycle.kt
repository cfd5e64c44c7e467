/*
 * Wraps a Play Billing client that connects on demand, asks for six subscription offers and the
 * user's subscription purchases, and publishes the answers through LiveData. create (run on
 * ON_CREATE and by startBilling and resetBilling) either starts the connection or, once ready,
 * runs both queries; after an OK setup, onBillingSetupFinished runs them. Offers and purchases are
 * narrowed to product ids containing the current account type's title, with PERSON when no user or
 * type is set. onPurchasesUpdated queries purchases again and posts the response code, which stays
 * until resetResponseCode posts null. Every update uses postValue, so callbacks may arrive on any
 * thread.
 */
package com.rennevex.parrotone.billing

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.rennevex.parrotone.App
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.notifications.UserManager
import timber.log.Timber

class BillingClientLifecycle(
    private val app: App,
    private val userManager: UserManager
) : LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Built on first use; this object is registered as the purchases listener, so every purchase
     * result comes back through onPurchasesUpdated.
     */
    private val billingClient by lazy {
        val builder = BillingClient.newBuilder(app)
        builder.enablePendingPurchases()
        builder.setListener(this)
        builder.build()
    }

    /**
     * Available Subscriptions to buy
     */
    private val _availableSubscriptions = MutableLiveData<AvailableSubscriptionsToBuy>()
    val availableSubscriptions: LiveData<AvailableSubscriptionsToBuy>
        get() = _availableSubscriptions

    /**
     * Purchases of the current user
     */
    private val _purchases = MutableLiveData<List<Purchase>?>()
    /**
     * Holds null, not an empty list, when the store gives no purchase list.
     */
    val purchases: LiveData<List<Purchase>?>
        get() = _purchases

    /**
     * Response code of the last purchases update
     */
    private val _responseCode = MutableLiveData<Int?>()
    val responseCode: LiveData<Int?>
        get() = _responseCode

    /**
     * Response code of the last connection attempt: the setup result, or SERVICE_DISCONNECTED
     * once the service drops
     */
    private val _connectionState = MutableLiveData<Int>()
    fun connectionState(): LiveData<Int> = _connectionState

    /**
     * The offers to buy as the store last answered them
     */
    fun billingState(): LiveData<BillingState> = availableSubscriptions

    /**
     * Connects, or queries again when already connected.
     */
    fun startBilling() = create()

    /**
     * Forgets the last purchase response, so a screen opened later does not act on it.
     */
    fun stopBilling() = resetResponseCode()

    /**
     * Forgets the last purchase response and asks the store again (connecting first if needed).
     */
    fun resetBilling() {
        resetResponseCode()
        create()
    }

    /**
     * Read again on each call, so each filter uses the user current at that moment; a missing user
     * or account type gives PERSON.
     */
    private fun getCurrentAccountType(): AccountType {
        val accountType = userManager.getCurrentUser()?.accountType

        return when(accountType) {
            null -> {
                AccountType.PERSON
            }
            else -> {
                accountType
            }
        }
    }

    private fun updatePurchases(purchasesList: List<Purchase>?) {

        // Keep only purchases matching the current account type

        Timber.d("updatePurchases: $purchasesList")

        // A purchase stays when any of its product ids contains the account title: if the title
        // occurs in "company_6_months", a purchase of that id is kept. A null list is posted as
        // null.
        _purchases.postValue(
            purchasesList
                ?.filter { purchase ->
                    purchase.skus.any { it.contains(getCurrentAccountType().title) }
                }
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // When isReady is false, the connection starts and both queries run later from
        // onBillingSetupFinished. Otherwise they run at once.
        if (!billingClient.isReady) {
            Timber.d("BillingClient: Start connection...")
            // The answer comes back in onBillingSetupFinished, or in onBillingServiceDisconnected
            // if the service drops.
            billingClient.startConnection(this)
        }
        else {
            querySubscriptions()
            queryPurchases()
        }
    }

    /**
     * The purchases argument goes unused; the list is read again through queryPurchases so that
     * the account filter applies.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: List<Purchase>?) {

        val responseCode = billingResult.responseCode
        Timber.d("onPurchasesUpdated: ")
        queryPurchases()

        _responseCode.postValue(responseCode)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode

        Timber.d("onBillingSetupFinished: $responseCode ${BillingResponseMessages.messagesByCode[responseCode]}")
        // Every setup code reaches observers, failures included; only OK runs the queries, and
        // other codes leave offers and purchases as they were.
        _connectionState.postValue(responseCode)

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                querySubscriptions()
                queryPurchases()
            }
        }
    }

    override fun onSkuDetailsResponse(
        billingResult: BillingResult, skuDetailsList: List<SkuDetails>?
    ) {
        val responseCode = billingResult.responseCode

        // A code in neither branch posts nothing, so observers keep the last offers.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Timber.d("onSkuDetailsResponse: $responseCode ${BillingResponseMessages.messagesByCode[responseCode]}")

                if (skuDetailsList == null) {
                    Timber.d("onSkuDetailsResponse: No SkuDetails found")
                    // A null list is still reported as OK, but with no offers.
                    _availableSubscriptions.postValue(
                        AvailableSubscriptionsToBuy(responseCode, emptyMap())
                    )
                    return
                }

                Timber.d("onSkuDetailsResponse: $skuDetailsList")
                _availableSubscriptions.postValue(
                    // Filter out Subscriptions by current user role
                    AvailableSubscriptionsToBuy(
                        responseCode,
                            skuDetailsList.filter {
                                // Keeps offers whose id contains the account title; associateBy
                                // keys them by id, and a later duplicate id replaces an earlier
                                // one.
                                it.sku.contains(getCurrentAccountType().title)
                            }.associateBy { it.sku }
                    )
                )
            }
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                Timber.d("onSkuDetailsResponse: $responseCode ${BillingResponseMessages.messagesByCode[responseCode]}")
                // Each listed failure posts its code with an empty map, so observers tell an error
                // from an empty catalog by responseCode.
                _availableSubscriptions.postValue(AvailableSubscriptionsToBuy(responseCode, emptyMap()))
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("onBillingServiceDisconnected")
        _connectionState.postValue(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
        // Reconnects straight away; on an OK setup, onBillingSetupFinished then runs both queries
        // again.
        billingClient.startConnection(this)
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        Timber.d("Launching billing flow wth params: $params")
        val billingResult = billingClient.launchBillingFlow(activity, params)
        Timber.d(
            "BillingResponse from launchBillingFlow(): $billingResult ${
                BillingResponseMessages.messagesByCode[
                    billingResult.responseCode]}"
        )
        // Only the code for starting the flow; the purchase outcome arrives later through
        // onPurchasesUpdated.
        return billingResult.responseCode
    }

    fun querySubscriptions() {
        // The account filter later keeps just the ids that contain the current account title, such
        // as the person ones or the company ones.
        val skuList = mutableListOf(
            "person_3_months",
            "person_6_months",
            "person_12_months",
            "company_3_months",
            "company_6_months",
            "company_12_months"
        )
        val params = SkuDetailsParams
            .newBuilder()
            .setType(BillingClient.SkuType.SUBS)
            .setSkusList(skuList)
            .build()
        // The answer arrives in onSkuDetailsResponse on this object.
        billingClient.querySkuDetailsAsync(params, this)
    }

    fun resetResponseCode() {
        // Through postValue, so observers see the cleared value only after the main thread handles
        // it.
        _responseCode.postValue(null)
    }

    fun queryPurchases() {
        // When isReady is false this only logs, and the query below runs either way.
        if (!billingClient.isReady) {
            Timber.d("BillingClient is not ready to query for existing currentPurchases")
        }
        // This call returns its result directly, so updatePurchases runs before queryPurchases
        // returns.
        val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        updatePurchases(
            if (result.purchasesList == null) {
                Timber.d("Update purchases: Null purchase list")
                null
            } else {
                result.purchasesList
            }
        )
    }

}
