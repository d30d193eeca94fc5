/*
 * Holds the toolbar view and the nullable client variable for a client header layout, leaving
 * setClient to a concrete subclass that rebinds the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.lanretor.tiime.model.Client;

public abstract class ClientToolbarBinding extends ViewDataBinding {
    public ClientToolbarBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarLayout) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

    // fields
    @NonNull
    public final Toolbar toolbar;

    // variables
    @Nullable
    public Client client;

    /**
     * Implementations store the client and request a rebind; the annotation allows null.
     */
    public abstract void setClient(@Nullable Client client);

}
