/*
 * Shows one country row with its name and dial code, and reports a tap on the row to the
 * ProfileListener with the item last passed to bind. The click listener is set once in init, while
 * bind swaps the item it reports.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.util.bindView
import com.rennevex.parrotone.util.setVisible
import com.hachi.parrotone.R

class CountryCodeViewHolder(view: View,
                            private val countryDialCodeClickListener: ProfileListener,
                            private val hideDialCode: Boolean): BaseViewHolder<CountryDialCodeListItem>(view) {

    /**
     * Set only by bind; a tap before the first bind reads an uninitialized lateinit and throws.
     */
    private lateinit var listenerItem: CountryDialCodeListItem

    private val nameTv by bindView<TextView>(R.id.country_name)
    private val dialCodeTv by bindView<TextView>(R.id.country_dial_code)

    init {
        view.setOnClickListener {
            countryDialCodeClickListener.onProfileResult(listenerItem)
        }
    }

    override fun bind(item: CountryDialCodeListItem) {
        listenerItem = item
        nameTv.text = item.countryName
        dialCodeTv.text = item.countryDialCode
        // With hideDialCode true every row hides the dial code, though its text is still set.
        dialCodeTv.setVisible(!hideDialCode)
    }

}
