/*
 * Dialog fragment that lets the user pick a document or take a photo and returns the result as an
 * Intent through sendResult. launchPicker builds a GET_CONTENT chooser and adds any initial
 * intents from the arguments. When a camera exists, the write permission is granted and storage is
 * mounted, it also adds a capture intent that writes to a new file in the public pictures
 * directory. onActivityResult returns either the picked data or a content URI for the photo, and
 * removes an unused capture file. A refused permission ends in a snackbar whose action asks again
 * or opens the app settings.
 */
package app.receipts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.loader.ResultDialogFragment;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.app.documents.picker.ReceiptPickerFragment;
import com.lanretor.tiime.provider.TiimeDocumentsProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DocumentPickerFragment extends ResultDialogFragment<Intent> {
	/**
	 * Used as the log tag for capture file messages.
	 */
	public static final String TAG = "b";

	/**
	 * Set after the first start so later starts, including the return from the chooser, do not
	 * launch the picker again; onCreate also sets it when state is restored.
	 */
	public boolean pendingCapture = false;
	/**
	 * Absolute path of the file the camera was told to write to; null when no capture is pending.
	 */
	public String captureFilePath;

	public static DocumentPickerFragment newInstance(Context context, boolean addReceipts) {
        DocumentPickerFragment picker = new DocumentPickerFragment();
        // With addReceipts, a labelled entry for the in-app receipt picker is stored under
        // EXTRA_INITIAL_INTENTS, and launchPicker merges it into the chooser.
        if (addReceipts) {
            Bundle args = new Bundle();
            args.putParcelableArray(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {
                    new LabeledIntent(ReceiptPickerFragment.Activity.newIntent(context),
                            context.getPackageName(), R.string.receipts, R.mipmap.ic_receipts)
            });
            picker.setArguments(args);
        }
        return picker;
    }
	
	@Override
	public void onStart() {
		super.onStart();
        if (!pendingCapture) launchPicker();
        pendingCapture = true;
	}

    public final void launchPicker() {
        // Determine capture intents
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
        getContent.setType("*/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getContent.putExtra(Intent.EXTRA_MIME_TYPES, TiimeDocumentsProvider.supportedMimeTypes);
        }
        getContent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = Intent.createChooser(getContent,
                getString(R.string.import_receipt_format, CoroutineHelper.getCurrentAccount(getContext()).name));

        // Determine if the camera capture is supported
        List<Intent> initialIntents = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null && args.containsKey(Intent.EXTRA_INITIAL_INTENTS)) {
            Intent[] extraInitialIntents = (Intent[])
                    args.getParcelableArray(Intent.EXTRA_INITIAL_INTENTS);
            if (extraInitialIntents != null) {
                Collections.addAll(initialIntents, extraInitialIntents);
            }
        }

        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Add camera activities
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // No chooser is shown here; onRequestPermissionsResult calls launchPicker again
                // once the permission is granted.
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            }

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera option is added only when some app can handle the capture intent and
            // external storage is mounted.
            if (captureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Prepare output file
                    try {
                        File directory = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), "tiime");
                        // The file name is this yyyy-MM-dd date prefix, then a unique part chosen
                        // by createTempFile, then the .jpg suffix.
                        String prefix = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                .format(new Date());

                        // mkdirs also returns false when the directory already exists, so false is
                        // not treated as an error.
                        if (directory.mkdirs()) Log.i(TAG, "Documents directory created");
                        File tempFile = File.createTempFile(prefix, ".jpg", directory);

                        captureFilePath = tempFile.getAbsolutePath();
                        Log.i(TAG, "Output file created: " + captureFilePath);

                        // The camera app gets a FileProvider content URI, while the plain path
                        // stays in captureFilePath for onActivityResult.
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(getContext(),
                                        getString(R.string.file_provider_authority), tempFile));

                        initialIntents.add(captureIntent);
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to create output file", e);
                    }
                }
            }
        }

        if (!initialIntents.isEmpty()) {
	        Intent[] allIntents = initialIntents.toArray(new Intent[initialIntents.size()]);
	        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) allIntents);
        }

        // Request code 1 is what onActivityResult checks to recognise this chooser.
        startActivityForResult(chooser, 1, null);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance counts as already launched, so the chooser is not opened twice, and
		// the pending capture path is read back from state.
		pendingCapture = savedInstanceState != null;
		if (savedInstanceState != null) {
			captureFilePath = savedInstanceState.getString("capture_file");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A data URI means a file was picked; no URI together with a pending capture path
                // means a photo was taken.
                Uri downloadUri = data != null ? data.getData() : null;
                if (downloadUri != null) {
                    // A file picked instead of a photo leaves the capture file empty; it is deleted.
                    File captureFile = captureFilePath != null ? new File(captureFilePath) : null;
                    // captureFilePath is cleared only when the empty file is actually deleted.
                    if (captureFile != null && captureFile.length() == 0 && captureFile.delete()) captureFilePath = null;
                    sendResult(data);
                    return;
                } else if (captureFilePath != null) {
                    File downloadFile = new File(captureFilePath);
                    // If the capture file does not exist, no result is sent and the dialog is
                    // dismissed below.
                    if (downloadFile.exists()) {
                        Uri fileUri = FileProvider.getUriForFile(getContext(),
                                getString(R.string.file_provider_authority), downloadFile);
                        // The media scanner broadcast uses the plain file URI so the photo is
                        // added to the media store, while the result carries the FileProvider URI.
                        getContext().sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(downloadFile)));
                        captureFilePath = null;
                        sendResult(new Intent(null, fileUri));
                        return;
                    }
                }
            } else if (captureFilePath != null) {
                File tempFile = new File(captureFilePath);
                // After a cancel, the capture file is deleted and the path is cleared only if the
                // delete succeeds.
                if (tempFile.delete()) captureFilePath = null;
            }
            // Reached whenever nothing was sent: a cancel, no data and no capture path, or a
            // capture file that does not exist.
            dismiss();
        }
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Keeps the capture path in case the fragment is recreated while the chooser or camera is
		// in front.
		state.putString("capture_file", captureFilePath);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // An interrupted request gives no results: it is cancelled, as the picker is.
            if (grantResults.length == 0) {
                dismissAllowingStateLoss();
                return;
            }
            // Only the first entry is checked because a single permission is requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchPicker();
            } else {
                // The activity is kept in a local before dismissing, and the snackbar and
                // PermissionSettingsListener use it instead of the fragment.
                final Activity activity = getActivity();
                dismissAllowingStateLoss();
                Snackbar.make(activity.findViewById(android.R.id.content),
                        R.string.write_permission_prompt, Snackbar.LENGTH_LONG)
                        .setAction(R.string.enable,
                                new PermissionSettingsListener(this, permissions, requestCode, activity))
                        .show();
            }
        }
    }
}
