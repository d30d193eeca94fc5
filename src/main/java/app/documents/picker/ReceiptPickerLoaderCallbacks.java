/*
 * Drives the receipt picker's loader by creating a ReceiptsLoader for the fragment's context. When
 * a load ends it stops the fragment's refresh spinner, then either fills the adapter with the
 * receipts or shows the receipts error message.
 */
package app.documents.picker;

import android.os.Bundle;

import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import app.receipts.ReceiptsLoader;
import com.lanretor.tiime.app.documents.picker.ReceiptPickerFragment;
import com.lanretor.tiime.model.ReceiptsList;

public class ReceiptPickerLoaderCallbacks extends ReceiptsLoader.LoaderCallbacks {
    public final ReceiptPickerFragment fragment;

    public ReceiptPickerLoaderCallbacks(ReceiptPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new ReceiptsLoader(fragment.getContext(), null);
    }

    @Override
    public void onSuccess(Loader<ReceiptsList> loader, ReceiptsList data) {
        // The spinner is stopped on both outcomes, so it does not stay on after a load finishes.
        ReceiptPickerFragment.getRefreshLayout(fragment).setRefreshing(false);
        ReceiptPickerFragment.getAdapter(fragment).setItems(data.getReceipts());
    }

    @Override
    public void onError(Loader<ReceiptsList> loader, Exception e) {
        ReceiptPickerFragment.getRefreshLayout(fragment).setRefreshing(false);
        CoroutineHelper.showError(fragment, e, R.string.receipts_error);
    }
}
