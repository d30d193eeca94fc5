/*
 * Receives spinner selection events in the vehicle editor through the data-binding OnItemSelected
 * hook. It keeps the editor fragment it was built for and passes each selection on, unchanged, to
 * a new b.l.a.b_2 built around this holder.
 */
package app.mileages.vehicles.callbacks;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.adapters.AdapterViewBindingAdapter;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

public final class VehicleEditorHolder implements AdapterViewBindingAdapter.OnItemSelected {
    public final VehicleEditorFragment editorFragment;

    public VehicleEditorHolder(VehicleEditorFragment fragment) {
        this.editorFragment = fragment;
    }

    /**
     * The fiscal power choices follow the selected type (b.l.a.b_2).
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        new b.l.a.b_2(this, null, null).onItemSelected(parent, view, position, id);
    }
}
