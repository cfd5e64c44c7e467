/*
 * Shows the search filter settings: a filter type choice (none, company or persons), gender,
 * profile photo, last-active and age range switches, and an age range seek bar. Each widget reads
 * from and writes to a SearchSettingsViewModel shared through the host activity. When the view is
 * created, the saved settings are first copied into the widgets and only then are listeners
 * attached, so restoring state does not send updates back to the view model. Person-only options
 * are dimmed or covered unless the persons filter is checked. The last-active option depends on
 * premium status, and non-premium users are sent to the premium overview screen.
 */
package com.rennevex.parrotone.ui.search.settings.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.models.SearchSettings
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.ui.search.settings.SearchSettingsViewModel
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.hide
import com.hachi.parrotone.R

import javax.inject.Inject

import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.rennevex.parrotone.ViewIds

class SearchFilterFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Each of these getters looks up its view again through requireView() on every access, so they
     * work only while the fragment has a view, from onViewCreated until that view is destroyed.
     */
    private val no_filter_radio_button get() = requireView().findViewById<RadioButton>(ViewIds.no_filter_radio_button)
    private val company_filter_radio_button get() = requireView().findViewById<RadioButton>(ViewIds.company_filter_radio_button)
    private val persons_filter_radio_button get() = requireView().findViewById<RadioButton>(ViewIds.persons_filter_radio_button)
    private val persons_options_cl get() = requireView().findViewById<View>(ViewIds.persons_options_cl)
    private val persons_options_overlay get() = requireView().findViewById<View>(ViewIds.persons_options_overlay)
    private val male_sw get() = requireView().findViewById<SwitchCompat>(ViewIds.male_sw)
    private val female_sw get() = requireView().findViewById<SwitchCompat>(ViewIds.female_sw)
    private val age_sw get() = requireView().findViewById<SwitchCompat>(ViewIds.age_sw)
    private val profile_photo_sw get() = requireView().findViewById<SwitchCompat>(ViewIds.profile_photo_sw)
    private val last_active_sw get() = requireView().findViewById<SwitchCompat>(ViewIds.last_active_sw)
    private val last_active_sw_overlay get() = requireView().findViewById<View>(ViewIds.last_active_sw_overlay)
    private val age_range_seek_bar get() = requireView().findViewById<CrystalRangeSeekbar>(ViewIds.age_range_seek_bar)
    private val age_range_tv get() = requireView().findViewById<TextView>(ViewIds.age_range_tv)
    private val age_range_value_tv get() = requireView().findViewById<TextView>(ViewIds.age_range_value_tv)

    companion object {

        fun create(): SearchFilterFragment = SearchFilterFragment()
    }

    /**
     * The view model is created on first use and scoped to the activity, so other fragments that
     * ask the same activity for it get the same instance. viewModelFactory must already be
     * injected, and access throws if the fragment is not attached.
     */
    private val viewModel by lazy {
        activity?.let {
            return@lazy ViewModelProvider(it, viewModelFactory).get(SearchSettingsViewModel::class.java)
        } ?: throw IllegalStateException("Invalid Activity")
    }

    /**
     * Premium users are left alone. For other users the overlay is hidden, and a selected switch
     * is cleared with false written to the view model. The check uses the view's selected state,
     * not its checked state.
     */
    private fun updateLastActiveSwitch() {
        if (viewModel.isPremium()) return
        last_active_sw_overlay.hide()
        last_active_sw.apply {
            if (isSelected) {
                isSelected = false
                viewModel.updateLastActive(false)
            }
        }
    }

    private fun updateAgeRangeViews(enabled: Boolean, personSelected: Boolean) {
        age_range_seek_bar.isEnabled = enabled
        // The age widgets are dimmed only when the persons filter is on and the age switch is off.
        // For example, (enabled=false, personSelected=true) gives 0.5, while any non-person filter
        // keeps 1 here and leaves the dimming to updatePersonsOptionsViews.
        val alpha = if (personSelected && !enabled) 0.5f else 1f
        age_range_tv.alpha = alpha
        age_range_value_tv.alpha = alpha
        age_range_seek_bar.alpha = alpha
    }

    private fun updatePersonsOptionsViews(isPersons: Boolean) {
        persons_options_cl.alpha = if (isPersons) 1f else 0.5f
        // While visible, the overlay covers the person options so they cannot be changed unless
        // the persons filter is checked.
        persons_options_overlay.visibility = if (isPersons) View.GONE else View.VISIBLE
    }

    private fun setupListeners() {
        no_filter_radio_button.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateFilterType(SearchSettings.FilterType.None)
            }
        }
        company_filter_radio_button.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateFilterType(
                    SearchSettings.FilterType.Company
                )
            }
        }
        persons_filter_radio_button.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateFilterType(
                    SearchSettings.FilterType.Person
                )
            }
            // This runs on both check and uncheck, so switching to another filter type dims the
            // person options again and recomputes the age alpha.
            updatePersonsOptionsViews(isChecked)
            updateAgeRangeViews(age_sw.isChecked, isChecked)
        }
        // At least one gender must stay selected
        female_sw.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked && !male_sw.isChecked){
                buttonView.isChecked = false
                // Turning male back on fires male_sw's listener with isChecked true. Its else
                // branch then stores male=true and female=false, so the view model is updated
                // through that path instead of this one.
                male_sw.isChecked = true
            } else {
                viewModel.updateMale(male_sw.isChecked)
                viewModel.updateFemale(female_sw.isChecked)
            }
        }
        male_sw.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked && !female_sw.isChecked){
                buttonView.isChecked = false
                female_sw.isChecked = true
            }else {
                viewModel.updateMale(male_sw.isChecked)
                viewModel.updateFemale(female_sw.isChecked)
            }
        }
        profile_photo_sw.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateProfilePhoto(isChecked)
        }
        // Non-premium users are shown the premium screen instead, and the change is not stored.
        last_active_sw.setOnCheckedChangeListener { _, isChecked ->
            if (viewModel.isPremium())
                viewModel.updateLastActive(isChecked)
            else
                showPremiumOverview()
        }
        last_active_sw_overlay.setOnClick {
            showPremiumOverview()
        }
        age_sw.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateAgeRange(isChecked)
            updateAgeRangeViews(isChecked, persons_filter_radio_button.isChecked)
        }
        // The seek bar reports Number values, and toInt() truncates them. For example, thumbs at
        // 18.0 and 35.0 store 18 and 35 and show "18 - 35".
        age_range_seek_bar.setOnRangeSeekbarChangeListener { minValue, maxValue ->
            viewModel.updateAgeFrom(minValue.toInt())
            viewModel.updateAgeTo(maxValue.toInt())
            age_range_value_tv.text = "%d - %d".format(minValue.toInt(), maxValue.toInt())
        }
    }

    private fun initEmpty() {
    }

    private fun restoreFilterState() {
        val settings = viewModel.savedSettings
        // Setting a radio button here does not call the view model, because the listeners are
        // attached only after this method returns.
        when (settings.filterType) {
            SearchSettings.FilterType.None -> {
                no_filter_radio_button.isChecked = true
                updatePersonsOptionsViews(false)
            }
            SearchSettings.FilterType.Company -> {
                company_filter_radio_button.isChecked = true
                updatePersonsOptionsViews(false)
            }
            SearchSettings.FilterType.Person -> {
                persons_filter_radio_button.isChecked = true
                updatePersonsOptionsViews(true)
            }
        }

        female_sw.isChecked = settings.female
        male_sw.isChecked = settings.male
        profile_photo_sw.isChecked = settings.profilePhoto
        last_active_sw.isChecked = settings.lastActive
        age_sw.isChecked = settings.ageRange

        age_range_value_tv.text = "%d - %d".format(settings.ageFrom, settings.ageTo)
        // This reads the persons radio button that was checked just above, so it must come after
        // the filter type is restored.
        updateAgeRangeViews(settings.ageRange, persons_filter_radio_button.isChecked)

        // The selectable range is fixed at 13 to 99, and the thumbs start at the saved ages, for
        // example 18 and 30. apply() commits these values to the widget.
        age_range_seek_bar.apply {
            setMinValue(13f)
            setMaxValue(99f)
            setMinStartValue(settings.ageFrom.toFloat())
            setMaxStartValue(settings.ageTo.toFloat())
            apply()
        }
    }

    private fun showPremiumOverview() {
        // With no context the fragment is detached, and nothing is opened.
        context?.let {
            val promptMessage =
                getString(R.string.buy_premium_come_from_search_settings)
            PremiumOverviewActivity.start(
                it,
                promptMessage
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Premium status is checked again on every resume, including when the user returns from
        // the premium overview screen.
        updateLastActiveSwitch()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoring must come before setupListeners; the other way round, every restored value
        // would fire a listener and write back to the view model.
        restoreFilterState()
        setupListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEmpty()
    }
}
