/*
 * Copies the associate's default from address into both address adapters as their typed row
 * whenever the observed associate changes.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.model.Associate;

/** Observes the associate and applies its default from address to the from address and to address inputs. */
public final class DefaultAddressObserver<T> implements Observer {

    public final AddressSuggestionAdapter fromAdapter;

    public final AddressSuggestionAdapter toAdapter;

    @Override
    public void onChanged(Object t) {
        Associate associate = (Associate) t;

        String defaultFromAddress = associate != null ? associate.getDefaultFromAddress() : null;
        if (defaultFromAddress != null) {
            fromAdapter.setTypedAddress(defaultFromAddress);
            toAdapter.setTypedAddress(defaultFromAddress);
        }
    }


    public DefaultAddressObserver(AddressSuggestionAdapter fromAdapter,
                                  AddressSuggestionAdapter toAdapter) {
        super();
        this.fromAdapter = fromAdapter;
        this.toAdapter = toAdapter;
    }
}
