/*
 * Static helpers that give a TextView lambda-based text and editor listeners. Each takes nullable
 * callbacks plus a defaults bitmask, clears every callback whose bit is set, then installs an
 * adapter that calls only the callbacks left non-null. The bitmask follows Kotlin's convention for
 * default arguments, so a set bit means the caller left that argument out.
 */
package app.binding.text;

import android.text.TextWatcher;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TextViewBindingsKt {
    // Property references for the delegated local "current" variables.
    static {
        KProperty[] properties = new KProperty[4];
        MutablePropertyReference0Impl first = new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinPackage(TextViewBindingsKt.class, "app_release"), "current", "<v#0>");
        Reflection.mutableProperty0(first);
        properties[0] = first;
        MutablePropertyReference0Impl second = new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinPackage(TextViewBindingsKt.class, "app_release"), "current", "<v#1>");
        Reflection.mutableProperty0(second);
        properties[1] = second;
        MutablePropertyReference0Impl third = new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinPackage(TextViewBindingsKt.class, "app_release"), "current", "<v#2>");
        Reflection.mutableProperty0(third);
        properties[2] = third;
        MutablePropertyReference0Impl fourth = new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinPackage(TextViewBindingsKt.class, "app_release"), "current", "<v#3>");
        Reflection.mutableProperty0(fourth);
        properties[3] = fourth;
    }

    public static void addTextChangedListener(TextView $receiver, Function1 afterChanged, Function4 beforeChanged, Function4 onChanged, int defaults) {
        // Bit 1 clears afterChanged, bit 2 beforeChanged and bit 4 onChanged; for example,
        // defaults 6 (2 + 4) keeps only afterChanged.
        if ((defaults & 1) != 0) {
            afterChanged = (Function1)null;
        }

        if ((defaults & 2) != 0) {
            beforeChanged = (Function4)null;
        }

        if ((defaults & 4) != 0) {
            onChanged = (Function4)null;
        }

        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        // Each call adds another watcher, so calling this twice on one view runs both sets of
        // callbacks on every change.
        TextWatcher textWatcher = (TextWatcher)(new TextWatcherAdapter(afterChanged, beforeChanged, onChanged));
        $receiver.addTextChangedListener(textWatcher);
    }

    public static void setOnEditorActionListener(TextView $receiver, Function0 doneAction, Function0 nextAction, Function0 searchAction, Function1 keyAction, int defaults) {
        // Bits 1, 2, 4 and 8 clear the done, next, search and key callbacks; defaults 15 clears
        // all four, so every action then returns false.
        if ((defaults & 1) != 0) {
            doneAction = (Function0)null;
        }

        if ((defaults & 2) != 0) {
            nextAction = (Function0)null;
        }

        if ((defaults & 4) != 0) {
            searchAction = (Function0)null;
        }

        if ((defaults & 8) != 0) {
            keyAction = (Function1)null;
        }

        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        EditorActionAdapter editorAction = new EditorActionAdapter(doneAction, nextAction, searchAction, keyAction);
        TextView.OnEditorActionListener editorActionListener = (TextView.OnEditorActionListener)editorAction;
        // Unlike the text watcher above, this replaces any editor action listener the view already
        // had.
        $receiver.setOnEditorActionListener(editorActionListener);
    }
}
