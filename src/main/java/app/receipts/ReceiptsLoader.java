/*
 * Loads the receipts list from the API for an optional search query and listens for local
 * broadcasts that invalidate it. The receiver is registered on first start and dropped on reset.
 * sendReceiptsChanged and sendReceiptChanged are the senders the fragment calls after uploads,
 * deletes and links.
 */
package app.receipts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.ReceiptsList;

import retrofit2.Call;

public class ReceiptsLoader
	extends ConnectivityLoader<ReceiptsList>
{
	public String searchQuery;
	public BroadcastReceiver receiver;

	@Override
	public Call<ReceiptsList> createCall()
	{
		return ApiClients.getApiService(getContext())
			.getReceipts(searchQuery);
	}

	@Override
	public void onStartLoading()
	{
		super.onStartLoading();

		// The null check keeps repeated starts from registering a second receiver.
		if(receiver == null)
		{
			receiver = new ReceiptChangeReceiver(this);
			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.cubber.tiimeexpress.RECEIPT_CHANGED");
			filter.addAction("com.cubber.tiimeexpress.RECEIPTS_CHANGED");
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onReset()
	{
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
		// Cleared so the next start registers a fresh receiver.
		receiver = null;
	}

	public ReceiptsLoader(Context context, String query)
	{
		super(context);
		this.searchQuery = query;
	}

	// LoaderCallbacks
	public abstract static class LoaderCallbacks
		extends ResultLoader.LoadCompleteListener<ReceiptsList>
	{
	}

	public static void sendReceiptsChanged(Context context)
	{
		final Intent intent = new Intent("com.cubber.tiimeexpress.RECEIPTS_CHANGED");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendReceiptChanged(Context context, Document document)
	{
		final Intent intent = new Intent("com.cubber.tiimeexpress.RECEIPT_CHANGED");
		// The receiver uses this document to replace the cached one with the same handle.
		intent.putExtra("receipt", document);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
