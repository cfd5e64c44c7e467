/*
 * Feeds the country picker list. Every row uses one layout whatever the viewType, and each holder
 * gets the same listener and showDialCode flag given here. The list starts empty.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class CountryDialCodeAdapter(private val countryDialCodeClickListener: ProfileListener, private val showDialCode: Boolean) : ItemAdapter<CountryDialCodeListItem, CountryCodeViewHolder>(emptyList()) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.list_item_country_picker
    }

    override fun createViewHolder(itemView: View, viewType: Int): CountryCodeViewHolder {
        return CountryCodeViewHolder(itemView, countryDialCodeClickListener, showDialCode)
    }
}
