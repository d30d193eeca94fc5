package app.mileages.vehicles.callbacks;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

public final class VehicleEditorHolder implements b.l.a.a_2 {
    public final VehicleEditorFragment editorFragment;

    public VehicleEditorHolder(VehicleEditorFragment fragment) {
        this.editorFragment = fragment;
    }
}
