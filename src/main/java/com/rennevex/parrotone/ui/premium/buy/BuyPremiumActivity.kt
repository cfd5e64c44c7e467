package com.rennevex.parrotone.ui.premium.buy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.models.dto.BuyPremiumMessage
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.hachi.parrotone.R
import javax.inject.Inject

/**
 * Buying a Premium subscription through Google Play: the three plans of the user's account type,
 * the store's purchase flow, then the server's verification of the purchase.
 */
class BuyPremiumActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy so the lateinit factory is read only on first use.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(BuyPremiumViewModel::class.java)
    }

    override fun showErrorMessage(messageRes: Int) {
        findViewById<ConstraintLayout>(R.id.buy_premium_root).showSnackbar(messageRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_premium)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // A missing extra becomes an empty string, which is shown and tracked as is.
        val comeFrom = intent.getStringExtra(COME_FROM_KEY) ?: ""
        findViewById<TextView>(R.id.come_from_tv).text = comeFrom
        viewModel.trackComeFrom(comeFrom)

        findViewById<TextView>(R.id.buy_three_months_bt).setOnClick { viewModel.buyThreeMonths() }
        findViewById<TextView>(R.id.buy_six_months_bt).setOnClick { viewModel.buySixMonths() }
        findViewById<TextView>(R.id.buy_twelve_months_bt).setOnClick { viewModel.buyTwelveMonths() }
        observeBilling()
        viewModel.startBilling()
    }

    private fun observeBilling() {
        // Any answer but OK means the store can't sell here: the plans can't be bought.
        viewModel.billingConnectionState.observe(this) { code ->
            if (code != BillingClient.BillingResponseCode.OK) {
                findViewById<TextView>(R.id.billing_state_tv).show()
            }
        }
        // The store's offers (already those of the user's account type) put their prices on the
        // plan buttons.
        viewModel.billingState.observe(this) { state ->
            listOf(R.id.buy_three_months_bt to 3, R.id.buy_six_months_bt to 6, R.id.buy_twelve_months_bt to 12).forEach { (id, months) ->
                state.skuDetails.entries.firstOrNull { it.key.endsWith("_${months}_months") }?.value?.let {
                    findViewById<TextView>(id).text = getString(R.string.buy_premium_plan_price, it.title, it.price)
                }
            }
        }
        // The purchase flow needs the activity to show the store's screen.
        viewModel.billingFlowParams.observe(this) { params -> viewModel.launchBillingFlow(this, params) }
        // A purchase the store already holds is not bought twice.
        viewModel.getMessages().observe(this) { showErrorMessage(R.string.buy_premium_already_bought) }
        // Success needs both the Success message and a validTo date; any other answer shows as
        // failed verification.
        viewModel.premiumResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> if (result.data.message == BuyPremiumMessage.Success && result.data.validTo != null) {
                    viewModel.setPremiumValidDate(result.data.validTo)
                    findViewById<TextView>(R.id.billing_state_tv).apply {
                        setText(R.string.buy_premium_success)
                        show()
                    }
                } else {
                    showErrorMessage(R.string.buy_premium_verification_failed)
                }
                is Resource.Error -> handleError(result.exception, result.type)
                else -> {}
            }
        }
    }

    override fun onResume() {
        // Also runs on the first resume right after onCreate, not only on return from the store.
        super.onResume()
        // Back from the store's purchase flow: a purchase it reports goes to the server for
        // verification.
        viewModel.verifyPurchase()
    }

    override fun onDestroy() {
        // Billing stops before the activity's own teardown.
        viewModel.stopBilling()
        super.onDestroy()
    }

    companion object {
        private const val COME_FROM_KEY = "comeFromKey"

        fun start(context: Context, comeFrom: String) {
            val intent = Intent(context, BuyPremiumActivity::class.java)
            intent.putExtra(COME_FROM_KEY, comeFrom)
            context.startActivity(intent)
        }
    }
}
