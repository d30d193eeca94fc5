package app.mileages.vehicles.callbacks;

import android.content.Context;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

/**
 * Turns a non-null string into a display name using the fragment's context.
 */
public final class VehicleNameResolver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VehicleEditorFragment fragment;

    public VehicleNameResolver(VehicleEditorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return this.invoke((String) value);
    }

    /**
     * Null input, a detached fragment with no context, or a null lookup result each fail via the
     * null-check helper.
     */
    public final String invoke(String it) {
        if (it != null) {
            Context context = this.fragment.getContext();
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            String vehicleName = CoroutineHelper.fiscalPowerLabel(context, it);
            if (vehicleName == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            return vehicleName;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        throw null;
    }
}
