package com.rennevex.parrotone.util

import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.rennevex.parrotone.models.SearchSettings
import com.hachi.parrotone.R

/**
 * Shows the dialog with its buttons wired after show(), so a click runs only the given action and
 * the dialog stays open unless that action dismisses it.
 */
private fun AlertDialog.Builder.showWithButtons(
    positive: String,
    negative: String?,
    onPositive: (AlertDialog) -> Unit,
    onNegative: (AlertDialog) -> Unit
): AlertDialog {
    // Passing null only creates the buttons. Listeners given to the builder would dismiss the
    // dialog after every click, so the real ones are attached after show().
    setPositiveButton(positive, null)
    negative?.let { setNegativeButton(it, null) }
    val dialog = create()
    dialog.show()
    // getButton returns null before show(), so this must follow it. The positive button always
    // exists; the negative one only when a label was given, hence the safe call.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { onPositive(dialog) }
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener { onNegative(dialog) }
    return dialog
}

/**
 * A title/message dialog with one or two buttons. [onCancel] runs when it is cancelled by back or
 * an outside tap; [textColor] recolours the buttons.
 */
fun Context.showTextualDialog(
    title: String?,
    message: String? = null,
    positive: String,
    negative: String? = null,
    onPositive: (AlertDialog) -> Unit = { it.dismiss() },
    onNegative: (AlertDialog) -> Unit = { it.dismiss() },
    cancelable: Boolean = true,
    onCancel: ((AlertDialog) -> Unit)? = null,
    @ColorInt textColor: Int? = null
): AlertDialog {
    val dialog = AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .showWithButtons(positive, negative, onPositive, onNegative)
    // This runs only on a cancel by back or an outside tap; a dismiss from a button action does
    // not trigger it.
    onCancel?.let { action -> dialog.setOnCancelListener { action(dialog) } }
    // The buttons can be recoloured only now, because showWithButtons has already shown the
    // dialog.
    textColor?.let {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(it)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(it)
    }
    return dialog
}

/**
 * A dialog with one text field; [onPositive] receives the typed text. A [maxLength] of 0 leaves
 * the length free.
 */
fun Context.showEditableDialog(
    title: String? = null,
    message: String? = null,
    hint: String? = null,
    maxLength: Int = 0,
    positive: String,
    negative: String? = null,
    onPositive: (AlertDialog, String) -> Unit,
    onNegative: (AlertDialog) -> Unit = { it.dismiss() },
    @DrawableRes iconResId: Int = 0
): AlertDialog {
    val input = EditText(this)
    input.hint = hint
    // Any length of 0 or below leaves the input unlimited. The filter array replaces whatever
    // filters the field had.
    if (maxLength > 0) input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    return AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setIcon(iconResId)
        .setView(input)
        .showWithButtons(positive, negative, { onPositive(it, input.text.toString()) }, onNegative)
}

/**
 * A single-choice list under [message]; [onPositive] gets the chosen index and item, both null
 * when nothing is chosen. [activated] is the index chosen at start, -1 for none.
 */
fun Context.showRadioDialog(
    title: String?,
    message: String?,
    items: List<String>,
    positive: String,
    negative: String?,
    onPositive: (AlertDialog, Int?, String?) -> Unit,
    onNegative: (AlertDialog) -> Unit = { it.dismiss() },
    activated: Int = -1
): AlertDialog {
    // Padding is 20dp at the sides, half of that at the top and none at the bottom.
    val padding = dipToPixels(20, this)
    val layout = LinearLayout(this)
    layout.orientation = LinearLayout.VERTICAL
    layout.setPadding(padding, padding / 2, padding, 0)
    if (!message.isNullOrBlank()) layout.addView(TextView(this).apply { text = message })
    val group = RadioGroup(this)
    items.forEachIndexed { index, item ->
        group.addView(RadioButton(this).apply {
            // The chosen button is found through checkedRadioButtonId. The item index travels in
            // tag, so it never has to be derived from the id.
            id = View.generateViewId()
            text = item
            tag = index
            // An activated value outside 0 until items.size checks nothing, and the choice then
            // starts empty.
            isChecked = index == activated
        })
    }
    layout.addView(group)
    // With no button checked the index is null and so is the item. Otherwise the tag is a valid
    // index into items.
    return AlertDialog.Builder(this)
        .setTitle(title)
        .setView(layout)
        .showWithButtons(positive, negative, { dialog ->
            val index = group.findViewById<RadioButton>(group.checkedRadioButtonId)?.tag as Int?
            onPositive(dialog, index, index?.let { items[it] })
        }, onNegative)
}

/**
 * A multi-choice list of (label, checked) items; [onPositive] gets (index, checked) for every
 * item.
 */
fun Context.showCheckBoxDialog(
    title: String?,
    items: List<Pair<String, Boolean>>,
    positive: String,
    negative: String?,
    onPositive: (AlertDialog, List<Pair<Int, Boolean>>) -> Unit
): AlertDialog {
    // This copy follows every tick and untick. onPositive receives the state of all items, not
    // just the changed ones. The negative button always only dismisses.
    val checked = items.map { it.second }.toBooleanArray()
    return AlertDialog.Builder(this)
        .setTitle(title)
        .setMultiChoiceItems(items.map { it.first }.toTypedArray(), checked) { _, which, isChecked ->
            checked[which] = isChecked
        }
        .showWithButtons(positive, negative, { onPositive(it, checked.mapIndexed { index, value -> index to value }) }, { it.dismiss() })
}

private fun Context.showItemsDialog(title: String, labels: List<String>, onClick: (AlertDialog, Int) -> Unit) {
    // lateinit lets the item click refer to the dialog being built. It is assigned before any
    // click can happen.
    lateinit var dialog: AlertDialog
    dialog = AlertDialog.Builder(this)
        .setTitle(title)
        .setItems(labels.toTypedArray()) { _, which -> onClick(dialog, which) }
        .create()
    dialog.show()
}

/**
 * Lists [items] by title; nothing is shown without a context.
 */
fun showPhotoOptionDialog(
    context: Context?,
    title: String,
    items: List<TitledItem>,
    onClickListener: (AlertDialog, TitledItem) -> Unit
) = context?.showItemsDialog(title, items.map { it.title }) { dialog, index -> onClickListener(dialog, items[index]) }

/**
 * Both overloads erase to the same JVM signature (Context, String, List, Function2), so one of
 * them needs another JVM name.
 */
@JvmName("showPictureOptionDialog")
fun showPhotoOptionDialog(
    context: Context?,
    title: String,
    items: List<PictureOption>,
    onClickListener: (AlertDialog, PictureOption) -> Unit
) = context?.showItemsDialog(title, items.map { context.getString(it.titleRes) }) { dialog, index ->
    onClickListener(dialog, items[index])
}

/**
 * Names the active search filter; no dialog for [SearchSettings.FilterType.None].
 */
fun Context.showSearchFilterDialog(filterType: SearchSettings.FilterType) {
    // Every filter other than Company is shown with the persons texts.
    if (filterType == SearchSettings.FilterType.None) return
    val company = filterType == SearchSettings.FilterType.Company
    showTextualDialog(
        getString(if (company) R.string.search_settings_filter_companies else R.string.search_settings_filter_persons),
        getString(if (company) R.string.search_hint_companies else R.string.search_hint_friends),
        getString(android.R.string.ok)
    )
}

/**
 * Shows [items] as a popup menu at [anchor]; [onItemClicked] gets the index of the chosen item.
 */
fun createPopupMenu(context: Context, items: List<String>, anchor: View, onItemClicked: (Int) -> Unit): PopupMenu {
    val popup = PopupMenu(context, anchor)
    // Item id and order both equal the index, so itemId gives back the position in items.
    // Returning true marks the click as handled.
    items.forEachIndexed { index, item -> popup.menu.add(0, index, index, item) }
    popup.setOnMenuItemClickListener {
        onItemClicked(it.itemId)
        true
    }
    popup.show()
    return popup
}
