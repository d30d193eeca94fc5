/*
 * Turns a fiscal power value into its display label, as a one-argument Kotlin function. It uses
 * the editor fragment's context and CoroutineHelper.fiscalPowerLabel.
 */
package app.mileages.vehicles.callbacks;

import android.content.Context;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VehicleNameResolver extends Lambda implements Function1 {
    public final VehicleEditorFragment fragment;

    public VehicleNameResolver(VehicleEditorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return this.invoke((String) value);
    }

    public final String invoke(String it) {
        // A null input never returns a label; it falls through to the Kotlin null-parameter check
        // below, which throws.
        if (it != null) {
            Context context = this.fragment.getContext();
            // The fragment must be attached. A null context, or a null label from
            // fiscalPowerLabel, throws a NullPointerException.
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String vehicleName = CoroutineHelper.fiscalPowerLabel(context, it);
            if (vehicleName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return vehicleName;
        }
        Intrinsics.checkParameterIsNotNull(it, "it");
        throw null;
    }
}
