/*
 * Tells DiffUtil that two items are the same entry when a supplied function gives them equal keys,
 * and unchanged when the items are equal.
 */
package app.binding.recycler;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class KeyedDiffCallback<T> extends DiffUtil.ItemCallback<T> {
    public final Function1<T, Object> keyExtractor;

    @Override
    public boolean areItemsTheSame(T oldItem, T newItem) {
        // Intrinsics.areEqual is a null-safe equals, so two null keys also count as the same item.
        return Intrinsics.areEqual(this.keyExtractor.invoke(oldItem), this.keyExtractor.invoke(newItem));
    }

    @Override
    public boolean areContentsTheSame(T oldItem, T newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public KeyedDiffCallback(Function1<? super T, ? extends Object> keyExtractor) {
        super();
        Intrinsics.checkParameterIsNotNull(keyExtractor, "keyExtractor");
        this.keyExtractor = (Function1<T, Object>) keyExtractor;
    }
}
