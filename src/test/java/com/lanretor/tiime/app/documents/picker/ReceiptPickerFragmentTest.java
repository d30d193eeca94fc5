/*
 * Starts the receipt picker the way another app would: the test checks the activity is exported,
 * then opens it with an explicit component intent in a signed-in session. It waits for the three
 * receipts, taps the row named lunch.png and expects RESULT_OK. The result carries the document's
 * URI as data and the Document as a parcelable extra, and the activity finishes.
 */
package com.lanretor.tiime.app.documents.picker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Document;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.receipts.ReceiptsTest;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another app's chooser starts the receipt picker, which hands back the receipt picked. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPickerFragmentTest {

    private Session session;

    @After
    public void close() {
        session.close();
    }

    @Test
    public void picksAReceipt() throws Exception {
        session = Session.signedIn();
        ComponentName picker = new ComponentName(session.app, ReceiptPickerFragment.Activity.class);
        // The exported flag from the package manager is what lets another app start this activity.
        assertTrue(session.app.getPackageManager().getActivityInfo(picker, PackageManager.GET_META_DATA).exported);
        ReceiptPickerFragment.Activity activity = Robolectric.buildActivity(ReceiptPickerFragment.Activity.class,
                new Intent().setComponent(picker)).setup().get();
        RecyclerView receipts = activity.findViewById(R.id.receipts);
        // The receipts load asynchronously; the signed-in session holds three.
        Session.await(() -> receipts.getAdapter().getItemCount() == 3);
        ReceiptsTest.row(receipts, "lunch.png").performClick();
        // Tapping a row sets the result at once, so no wait is needed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The data string is the URI of the picked document.
        assertEquals("tiime:/documents/a3000000000000000000000000000001", result.getDataString());
        assertEquals("lunch.png", ((Document) result.getParcelableExtra("document")).getName());
        assertTrue(activity.isFinishing());
    }
}
