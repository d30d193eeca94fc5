/*
 * Receives a dialog button press as a two-argument function and forwards the which value, as an
 * Integer, to the onResult function stored for the fragment in CoroutineHelper's result holder.
 */
package app.dialog;

import android.content.DialogInterface;

import shared.util.CoroutineHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ButtonClickLambda extends Lambda implements Function2 {
    public final AlertDialogFragment dialog;

    @Override
    public Object invoke(Object dialog, Object which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        int intValue = ((Number) which).intValue();

        if (dialogInterface == null) {
            Intrinsics.checkParameterIsNotNull(dialogInterface, "<anonymous parameter 0>");
            throw null;
        }
        CoroutineHelper.getResultHolder(this.dialog).getOnResult().invoke(intValue);
        return Unit.INSTANCE;
    }

    public ButtonClickLambda(AlertDialogFragment alertDialogFragment, AlertDialogFragment.Config config) {
        // Declares the function's arity of two to the Kotlin Lambda base.
        super(2);
        this.dialog = alertDialogFragment;
    }
}
