/*
 * Collects a height category and a body type from two chip groups, writes each choice into the
 * activity-scoped ProfileCompletionViewModel, and reports readiness to the host activity. onAttach
 * captures the host as a FinishListener, and onActivityCreated then installs the chip listeners
 * once the view exists. Each chip change maps the checked id to an enum, stores it in the view
 * model, and then notifies the host with the current isReady() result.
 */
package com.rennevex.parrotone.completeprivateprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.completeProfile.complete.ProfileCompletionViewModel
import com.rennevex.parrotone.util.dispatch
import com.hachi.parrotone.R
import com.google.android.material.chip.ChipGroup
import com.rennevex.parrotone.ViewIds
import java.lang.ref.WeakReference
import javax.inject.Inject

class PersonSizeFragment : BaseFragment(), ReadyCheck {

    /**
     * Lateinit and set in onAttach, so chip callbacks rely on attach having run first; the weak
     * reference does not keep the host reachable.
     */
    private lateinit var listener: WeakReference<FinishListener>
    /**
     * Each access looks the view up again, so requireView throws if used before onCreateView or
     * after onDestroyView.
     */
    private val height_chip_group get() = requireView().findViewById<ChipGroup>(ViewIds.height_chip_group)
    private val weight_chip_group get() = requireView().findViewById<ChipGroup>(ViewIds.weight_chip_group)
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so every fragment of that activity gets the same
     * ProfileCompletionViewModel; viewModelFactory must be injected before the first access.
     */
    private val viewModel by lazy {
        val _activity = activity ?: throw Exception("Invalid Activity")
        ViewModelProviders.of(_activity, viewModelFactory).get(ProfileCompletionViewModel::class.java)
    }

    /**
     * True only when both groups have a checked chip, e.g. a height chosen with no weight gives
     * false.
     */
    override fun isReady(): Boolean = height_chip_group.checkedChipId != View.NO_ID
            && weight_chip_group.checkedChipId != View.NO_ID

    private fun setupChipListeners() {
        height_chip_group.setOnCheckedChangeListener { _, checkedId ->
            val height = when (checkedId) {
                R.id.height_chip_short -> ShortLabelEnum.SHORT
                R.id.height_chip_medium -> ShortLabelEnum.MEDIUM
                R.id.height_chip_tall -> ShortLabelEnum.TALL
                else -> null
            }
            viewModel.setHeightChipStatus(height)
            // Runs after the view model update so the host sees readiness that includes this
            // change.
            listener.dispatch { onFinished(isReady(), "PersonSizeFragment") }
        }
        weight_chip_group.setOnCheckedChangeListener { _, checkedId ->
            val weight = when(checkedId) {
                R.id.weight_chip_thin -> BodyTypeEnum.THIN
                R.id.weight_chip_slim -> BodyTypeEnum.SLIM
                R.id.weight_chip_just_right -> BodyTypeEnum.JUST_RIGHT
                R.id.weight_chip_little_too_much -> BodyTypeEnum.LITTLE_TOO_MUCH
                R.id.weight_chip_plump -> BodyTypeEnum.PLUMP
                else -> null
            }
            viewModel.setWeightChipStatus(weight)
            listener.dispatch { onFinished(isReady(), "PersonSizeFragment") }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupChipListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rejects hosts that do not implement FinishListener instead of failing later on a chip
        // change.
        if (context !is FinishListener) throw RuntimeException("Context must implement PersonSizeFragmentListener.")
        this.listener = WeakReference(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_person_size, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
