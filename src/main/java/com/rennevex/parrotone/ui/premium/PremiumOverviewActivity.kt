/*
 * Shows the premium overview screen: a pager of feature sections with a page indicator, and a buy
 * button that opens the purchase screen. start() puts the origin string and the show-limits flag
 * into intent extras, and onCreate reads them back through readComeFrom and shouldShowLimits.
 * Views are fetched through bindView, which caches them by id. onInsetsChanged pads the toolbar by
 * the top inset and lifts the buy button above the bottom inset.
 */
package com.rennevex.parrotone.ui.premium

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.BooleanSection
import com.rennevex.parrotone.items.DefaultSection
import com.rennevex.parrotone.items.ListItemAdapter
import com.rennevex.parrotone.ui.premium.buy.BuyPremiumActivity
import com.rennevex.parrotone.util.getDimenInPixel
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.Button
import com.rennevex.parrotone.views.ViewPagerIndicator
import com.hachi.parrotone.R
import javax.inject.Inject

class PremiumOverviewActivity : BaseActivity() {
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Lazy, so viewModelFactory must be injected before setupPager first reads viewModel during
   * onCreate.
   */
  private val viewModel by lazy {
    ViewModelProvider(this, viewModelFactory).get(PremiumViewModel::class.java)
  }

  /**
   * Created with the activity but left empty until setupPager fills it and attaches it to the
   * pager.
   */
  private val pagerAdapter = ListItemAdapter()

  private val canGoBack = true

  private var viewCache: HashMap<Int, View?>? = null

  override fun shouldApplyTheme(): Boolean {
    return false
  }

  override fun isEdgeToEdge(): Boolean {
    // Always returns true, because canGoBack is the constant true.
    return canGoBack
  }

  override fun showErrorMessage(message: Int) {
    val rootLayout = bindView<ConstraintLayout>(ViewIds.root_view)
    rootLayout.showSnackbar(message)
  }

  override fun onInsetsChanged(top: Int, bottom: Int) {
    val toolbar = bindView<Toolbar>(ViewIds.toolbar)
    toolbar.updatePadding(top = top)

    val buyBtn = bindView<Button>(ViewIds.get_premium_bt)
    buyBtn.updateLayoutParams<ConstraintLayout.LayoutParams> {
      // The bottom margin is the inset plus a fixed dimension, so an inset of 48 px and a
      // dimension of 16 px give 64 px. The left, top and right margins are reset to 0.
      setMargins(0, 0, 0, bottom + getDimenInPixel(this@PremiumOverviewActivity, R.dimen.premium_bottom_margin))
    }
  }

  // Looks a view up once and keeps it cached by its id.
  @Suppress("UNCHECKED_CAST")
  fun <T : View> bindView(id: Int): T {
    // The cache map is created on the first call.
    val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
    var view = cache[id]
    // A missing id caches null, so the lookup runs again on every later call.
    if (view == null) {
      view = findViewById<View>(id)
      cache[id] = view
    }
    return view as T
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_premium_overview)
    setupPager()
    setupBuyButton()
  }

  private fun readComeFrom(): String {
    // Falls back to an empty string when the extra is absent.
    return intent.getStringExtra(COME_FROM_KEY) ?: ""
  }

  private fun shouldShowLimits(): Boolean {
    return intent.getBooleanExtra(SHOW_LIMITS_KEY, false)
  }

  private fun setupBuyButton() {
    val buyBtn = bindView<Button>(ViewIds.get_premium_bt)
    buyBtn.setOnClick {
      BuyPremiumActivity.start(this, readComeFrom())
    }
  }

  private fun setupPager() {
    val toolbar = bindView<Toolbar>(ViewIds.toolbar)
    setSupportActionBar(toolbar)
    // With limits there are two pages, DefaultSection then BooleanSection. Without limits there is
    // only the BooleanSection page. Both variants pass the person-account flag.
    val items = if (shouldShowLimits()) {
      listOf(DefaultSection(), BooleanSection(viewModel.isPersonAccount()))
    } else {
      listOf(BooleanSection(viewModel.isPersonAccount()))
    }
    pagerAdapter.setItems(items)
    val viewPager = bindView<ViewPager2>(ViewIds.view_pager)
    viewPager.adapter = pagerAdapter

    val indicator = bindView<ViewPagerIndicator>(ViewIds.pager_indicator)
    indicator.setupWidthViewPager(viewPager)
  }

  companion object {
    private const val COME_FROM_KEY = "comeFromKey"
    private const val SHOW_LIMITS_KEY = "showLimitsKey"

    /**
     * showLimits defaults to false, the same default that shouldShowLimits uses when it reads the
     * extra.
     */
    fun start(context: Context, comeFrom: String, showLimits: Boolean = false) {
      val intent = Intent(context, PremiumOverviewActivity::class.java)
      intent.putExtra(COME_FROM_KEY, comeFrom)
      intent.putExtra(SHOW_LIMITS_KEY, showLimits)
      context.startActivity(intent)
    }
  }
}
