/*
 * Shows a modal alert built from a Config read from the fragment arguments under "config", and
 * reports which button was pressed to a one-argument callback. show() hands the callback over only
 * once its fragment transaction commits, by running CallbackRunnable, which stores it as onResult
 * in the holder CoroutineHelper.getResultHolder returns for this fragment. Button presses pass
 * through ClickListenerAdapter into ButtonClickLambda, which invokes that same stored onResult
 * with the button's which value, while onCancel invokes it with null. Config travels through the
 * arguments as a Parcelable, so its write order and its read order must stay in step.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import app.arch.Tagged;

import shared.util.CoroutineHelper;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Generic alert dialog fragment
 */
public final class AlertDialogFragment extends AppCompatDialogFragment implements Tagged<Integer> {

    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Shows the dialog through a new transaction of manager under tag, and arranges for onButton
     * to receive the outcome: the button's which value, BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2)
     * or BUTTON_NEUTRAL (-3), or null when the dialog is cancelled. All three arguments must be
     * non-null, and each check below throws before any transaction starts.
     */
    public final void show(FragmentManager manager, String tag, Function1<? super Integer, Unit> onButton) {
        if (manager == null) {
            Intrinsics.checkParameterIsNotNull(manager, "manager");
            throw null;
        }
        if (tag == null) {
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            throw null;
        }
        if (onButton == null) {
            Intrinsics.checkParameterIsNotNull(onButton, "onButton");
            throw null;
        }
        // runOnCommit defers storing onButton until the transaction commits, so the callback
        // reaches the result holder only when the show actually happens. The superclass show
        // commits the transaction passed to it.
        super.show(manager.beginTransaction().runOnCommit(new CallbackRunnable(this, onButton)), tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must exist and hold a Config under "config". Without arguments this throws a
        // NullPointerException here; without the key, the first getTitle call throws instead.
        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Config config = (Config) arguments.getParcelable("config");

        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // One ButtonClickLambda is shared by every button, so all three report through the same
        // result holder and differ only by the which value the dialog passes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ButtonClickLambda buttonListener = new ButtonClickLambda(this, config);
        // Each text field is applied first and its resource id second, and the later builder call
        // wins when both are set. So a title "Hi" with a nonzero titleRes shows the resource
        // string. A resource id of 0 means unset.
        if (config.getTitle() != null) {
            CharSequence title = config.getTitle();
            builder.setTitle(title);
        }
        if (config.getTitleRes() != 0) {
            builder.setTitle(config.getTitleRes());
        }
        if (config.getMessage() != null) {
            CharSequence message = config.getMessage();
            builder.setMessage(message);
        }
        if (config.getMessageRes() != 0) {
            builder.setMessage(config.getMessageRes());
        }
        // Buttons follow the same rule. A button appears only if its label is given as text or as
        // a nonzero resource id, and the resource label replaces the text one when both are
        // present. Either way the same listener is attached.
        if (config.getPositiveButton() != null) {
            CharSequence positiveButton = config.getPositiveButton();
            builder.setPositiveButton(positiveButton, new ClickListenerAdapter(buttonListener));
        }
        if (config.getPositiveButtonRes() != 0) {
            builder.setPositiveButton(config.getPositiveButtonRes(), new ClickListenerAdapter(buttonListener));
        }
        if (config.getNegativeButton() != null) {
            CharSequence negativeButton = config.getNegativeButton();
            builder.setNegativeButton(negativeButton, new ClickListenerAdapter(buttonListener));
        }
        if (config.getNegativeButtonRes() != 0) {
            builder.setNegativeButton(config.getNegativeButtonRes(), new ClickListenerAdapter(buttonListener));
        }
        if (config.getNeutralButton() != null) {
            CharSequence neutralButton = config.getNeutralButton();
            builder.setNeutralButton(neutralButton, new ClickListenerAdapter(buttonListener));
        }
        if (config.getNeutralButtonRes() != 0) {
            builder.setNeutralButton(config.getNeutralButtonRes(), new ClickListenerAdapter(buttonListener));
        }
        builder.setCancelable(config.getCancellable());
        AlertDialog dialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(cont\u2026  }\n            .create()");

        return dialog;
    }

    /**
     * Called when the dialog is cancelled rather than closed by a button. Passing null lets the
     * callback tell cancelling apart from every which value.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog == null) {
            Intrinsics.checkParameterIsNotNull(dialog, "dialog");
            throw null;
        }
        CoroutineHelper.getResultHolder(this).getOnResult().invoke(null);
    }


    /**
     * [AlertDialogFragment] configuration parameters
     */
    public static final class Config implements Parcelable {

        /**
         * Android reads Parcelable objects back through a public static field named CREATOR, so
         * this field must keep that name.
         */
        public static final Creator CREATOR = new ConfigCreator();

        /**
         * Each visible part is given either as text or as a string resource id, with null and 0
         * meaning absent. onCreateDialog decides which one wins when both are set.
         */
        public final CharSequence title;

        public final int titleRes;

        public final CharSequence message;

        public final int messageRes;

        public final CharSequence positiveButton;

        public final int positiveButtonRes;

        public final CharSequence negativeButton;

        public final int negativeButtonRes;

        public final CharSequence neutralButton;

        public final int neutralButtonRes;

        /**
         * Passed to the dialog builder; the no-argument constructor defaults it to true.
         */
        public final boolean cancellable;

        /**
         * Every part is absent and the dialog is cancellable, so a dialog built from this has no
         * title, message or buttons.
         */
        public Config() {
            this(null, 0, null, 0, null, 0, null, 0, null, 0, true);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            if (parcel == null) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                throw null;
            }

            TextUtils.writeToParcel(title, parcel, 0);
            parcel.writeInt(titleRes);
            TextUtils.writeToParcel(message, parcel, 0);
            parcel.writeInt(messageRes);
            TextUtils.writeToParcel(positiveButton, parcel, 0);
            parcel.writeInt(positiveButtonRes);
            TextUtils.writeToParcel(negativeButton, parcel, 0);
            parcel.writeInt(negativeButtonRes);
            TextUtils.writeToParcel(neutralButton, parcel, 0);
            parcel.writeInt(neutralButtonRes);
            parcel.writeInt(cancellable ? 1 : 0);
        }

        public CharSequence getTitle() {
            return title;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public CharSequence getMessage() {
            return message;
        }

        public int getMessageRes() {
            return messageRes;
        }

        public CharSequence getPositiveButton() {
            return positiveButton;
        }

        public int getPositiveButtonRes() {
            return positiveButtonRes;
        }

        public CharSequence getNegativeButton() {
            return negativeButton;
        }

        public int getNegativeButtonRes() {
            return negativeButtonRes;
        }

        public CharSequence getNeutralButton() {
            return neutralButton;
        }

        public int getNeutralButtonRes() {
            return neutralButtonRes;
        }

        public boolean getCancellable() {
            return cancellable;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Config(CharSequence title, int titleRes, CharSequence message, int messageRes,
                      CharSequence positiveButton, int positiveButtonRes,
                      CharSequence negativeButton, int negativeButtonRes,
                      CharSequence neutralButton, int neutralButtonRes,
                      boolean cancellable) {
            this.title = title;
            this.titleRes = titleRes;
            this.message = message;
            this.messageRes = messageRes;
            this.positiveButton = positiveButton;
            this.positiveButtonRes = positiveButtonRes;
            this.negativeButton = negativeButton;
            this.negativeButtonRes = negativeButtonRes;
            this.neutralButton = neutralButton;
            this.neutralButtonRes = neutralButtonRes;
            this.cancellable = cancellable;
        }

        /**
         * Rebuilds a Config by reading the parcel in the order writeToParcel used. Java evaluates
         * constructor arguments left to right, which keeps each read matched to its field. The
         * final int becomes true for any nonzero value, so a written 1 reads back as true.
         */
        public static final class ConfigCreator implements Creator {
            @Override
            public final Object createFromParcel(Parcel in) {
                if (in == null) {
                    Intrinsics.checkParameterIsNotNull(in, "in");
                    throw null;
                }
                return new Config(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in),
                        in.readInt(),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in),
                        in.readInt(),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in),
                        in.readInt(),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in),
                        in.readInt(),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in),
                        in.readInt(),
                        in.readInt() != 0);
            }

            @Override
            public final Object[] newArray(int i) {
                // Typed array of length i, used when Configs are read as a Parcelable array.
                return new Config[i];
            }
        }

        @Override
        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (other instanceof Config) {
                Config that = (Config) other;
                if (Intrinsics.areEqual(this.title, that.title)) {
                    if (this.titleRes == that.titleRes) {
                        if (Intrinsics.areEqual(this.message, that.message)) {
                            if (this.messageRes == that.messageRes) {
                                if (Intrinsics.areEqual(this.positiveButton, that.positiveButton)) {
                                    if (this.positiveButtonRes == that.positiveButtonRes) {
                                        if (Intrinsics.areEqual(this.negativeButton, that.negativeButton)) {
                                            if (this.negativeButtonRes == that.negativeButtonRes) {
                                                if (Intrinsics.areEqual(this.neutralButton, that.neutralButton)) {
                                                    if (this.neutralButtonRes == that.neutralButtonRes) {
                                                        if (this.cancellable == that.cancellable) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            CharSequence title = this.title;
            int result = (title != null ? title.hashCode() : 0) * 31 +
                this.titleRes;
            CharSequence message = this.message;
            result = result * 31 +
                (message != null ? message.hashCode() : 0);
            result = result * 31 + this.messageRes;
            CharSequence positiveButton = this.positiveButton;
            result = result * 31 +
                (positiveButton != null ? positiveButton.hashCode() : 0);
            result = result * 31 + this.positiveButtonRes;
            CharSequence negativeButton = this.negativeButton;
            result = result * 31 +
                (negativeButton != null ? negativeButton.hashCode() : 0);
            result = result * 31 + this.negativeButtonRes;
            CharSequence neutralButton = this.neutralButton;
            result = result * 31 +
                (neutralButton != null ? neutralButton.hashCode() : 0);
            result = result * 31 + this.neutralButtonRes;
            boolean cancelable = this.cancellable;
            result = result * 31 + (cancelable ? 1 : 0);

            return result;
        }

        @Override
        public String toString() {
            return "Config(title=" + this.title + ", titleRes=" + this.titleRes + ", message=" + this.message + ", messageRes=" + this.messageRes + ", positiveButton=" + this.positiveButton + ", positiveButtonRes=" + this.positiveButtonRes + ", negativeButton=" + this.negativeButton + ", negativeButtonRes=" + this.negativeButtonRes + ", neutralButton=" + this.neutralButton + ", neutralButtonRes=" + this.neutralButtonRes + ", cancellable=" + this.cancellable + ")";
        }
    }
}
