package app.mileages.vehicles.callbacks;

import android.content.Context;

import b.B.Q;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

/**
 * Turns a non-null string into a display name using the fragment's context.
 */
public final class VehicleNameResolver extends e.d.b.i_2 implements e.d.a.b_2 {
    public final VehicleEditorFragment fragment;

    public VehicleNameResolver(VehicleEditorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object a(Object value) {
        return this.invoke((String) value);
    }

    /**
     * Null input, a detached fragment with no context, or a null lookup result each fail via the
     * null-check helper.
     */
    public final String invoke(String it) {
        if (it != null) {
            Context context = this.fragment.l();
            if (context == null) {
                e.d.b.h_2.a();
                throw null;
            }
            e.d.b.h_2.a((Object) context, "context!!");
            String vehicleName = Q.d(context, it);
            if (vehicleName == null) {
                e.d.b.h_2.a();
                throw null;
            }
            return vehicleName;
        }
        e.d.b.h_2.a("it");
        throw null;
    }
}
