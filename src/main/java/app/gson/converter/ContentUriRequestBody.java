/*
 * Streams the bytes behind a content or file Uri as an OkHttp request body. The constructor
 * queries the ContentResolver once for size and display name, and falls back to the Uri path as a
 * File when the query gives no cursor. contentLength reuses that size or, when it is -1, asks a
 * file descriptor and caches the answer. writeTo opens a fresh input stream on each call and
 * copies it whole into the sink, and contentType takes the resolver's type or one guessed from the
 * file extension.
 */
package app.gson.converter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.InputStream;

public final class ContentUriRequestBody extends RequestBody {
	public final ContentResolver contentResolver;
	public final Uri uri;
	/**
	 * -1 means unknown; a size of zero is also stored as -1 so contentLength retries through a
	 * file descriptor.
	 */
	public long size;
	public String displayName;

	@Override
	public void writeTo(BufferedSink sink) {
		try {
			InputStream stream = contentResolver.openInputStream(uri);
			// A null stream writes nothing, leaving the body empty.
			if (null != stream)
				try (InputStream input = stream) {
					sink.writeAll(Okio.source(input));
				}
		} catch (Throwable e) {
			// Checked exceptions such as IOException are rethrown unchanged although writeTo
			// declares none.
			throw sneakyThrow(e);
		}
	}

	@Override
	public long contentLength() {
		try {
			// Once a stat succeeds its size is kept, so later calls skip the descriptor; if
			// openFileDescriptor returns null, -1 is returned and the next call tries again.
			if(size == -1L) {
				ParcelFileDescriptor fd = contentResolver.openFileDescriptor(uri, "r");
				if(null != fd){
					size = fd.getStatSize();
					fd.close();
				}
			}
			return size;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public MediaType contentType() {
		String mimeType = contentResolver.getType(uri);
		if (mimeType == null) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
		}
		// With neither source giving a type, a NullPointerException is thrown rather than sending
		// an untyped body.
		if (mimeType == null) {
			Intrinsics.throwNpe();
			throw null;
		}

		return MediaType.parse(mimeType);
	}

	public ContentUriRequestBody(ContentResolver contentResolver, Uri uri) {
			super();
			this.contentResolver = contentResolver;
			this.uri = uri;
			Cursor cursor = this.contentResolver.query(this.uri, new String[]{"_size", "_display_name"}, (String)null, (String[])null, (String)null);
			if (cursor != null) {
				try {
					int sizeIndex = cursor.getColumnIndex("_size");
					int nameIndex = cursor.getColumnIndex("_display_name");
					cursor.moveToFirst();
					this.displayName = cursor.getString(nameIndex);
					// A null size column is stored as -1 (unknown).
					this.size = !cursor.isNull(sizeIndex) ? cursor.getLong(sizeIndex) : -1L;
				} finally {
					cursor.close();
				}
			} else {
				// With no cursor, the Uri path is read as a local file path.
				File file =  new File(this.uri.getPath());
				this.displayName = file.getName();
				this.size = file.length();
			}
			if(0L == size)
				size = -1L;
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
