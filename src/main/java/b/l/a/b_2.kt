/*
 * Forwards AdapterView selection events to the optional data-binding callbacks and, after each
 * event, calls the inverse-binding listener's onChange so two-way bound values pick up the new
 * selection.
 */
package b.l.a

import android.view.View
import android.widget.AdapterView
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected
import androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected
import app.mileages.vehicles.callbacks.VehicleEditorHolder

class b_2(
        @JvmField val a: OnItemSelected?,
        @JvmField val b: OnNothingSelected?,
        @JvmField val c: InverseBindingListener?
) : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
        b?.let {
            it.onNothingSelected(parent)
        }
        c?.let {
            it.onChange()
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        a?.let {
            // Offers the fiscal power choices that match the selected vehicle type
            val binding = (it as VehicleEditorHolder).editorFragment.binding
            // The listener is cast to VehicleEditorHolder, so any other OnItemSelected type
            // throws; the choice is read from the type spinner's selected item, not from position.
            when (binding.type.selectedItem as String) {
                "M" -> binding.fiscalPowerOptions =
                        listOf("1CV", "3CV", "6CV")
                "A" -> binding.fiscalPowerOptions =
                        listOf("3CV", "4CV", "5CV", "6CV", "7CV")
                else -> {
                    // Types other than M and A leave no fiscal power options.
                    binding.fiscalPowerOptions = null
                }
            }
        }
        c?.let { it.onChange() }
    }

}
