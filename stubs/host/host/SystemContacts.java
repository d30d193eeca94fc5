// Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric, the
// host here, does not have. It holds contacts as the system does: raw contacts, inserted through
// ContactsContract.RawContacts, each with data rows inserted through ContactsContract.Data (a name,
// e-mail addresses, phone numbers, postal addresses, told apart by their MIME type); here each raw
// contact makes one contact with the same id. It answers the contacts table (all, or one by its
// id: _id, display_name from the name row, has_phone_number) and the data table with its e-mail,
// phone and postal views (each row with its contact_id), filtered by selections of the form
// "column = ?" joined by AND. Tests register it with
// Robolectric.setupContentProvider(SystemContacts.class, ContactsContract.AUTHORITY).
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

public class SystemContacts extends ContentProvider {

    private final List<ContentValues> rawContacts = new ArrayList<>();
    private final List<ContentValues> data = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (uri.getPath().equals("/raw_contacts")) {
            row.put(RawContacts._ID, rawContacts.size() + 1L);
            rawContacts.add(row);
            return ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContacts.size());
        }
        if (!uri.getPath().equals("/data")) throw new IllegalArgumentException("Unknown URI " + uri);
        row.put(Data._ID, data.size() + 1L);
        row.put(Data.CONTACT_ID, values.getAsLong(Data.RAW_CONTACT_ID));
        data.add(row);
        return ContentUris.withAppendedId(Data.CONTENT_URI, data.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        List<ContentValues> rows = new ArrayList<>();
        if (path.get(0).equals("contacts")) {
            for (ContentValues raw : rawContacts) {
                long id = raw.getAsLong(RawContacts._ID);
                if (path.size() > 1 && id != Long.parseLong(path.get(1))) continue;
                ContentValues contact = new ContentValues();
                contact.put(Contacts._ID, id);
                contact.put(Contacts.HAS_PHONE_NUMBER, 0);
                for (ContentValues row : data) {
                    if (row.getAsLong(Data.RAW_CONTACT_ID) != id) continue;
                    if (StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE)))
                        contact.put(Contacts.DISPLAY_NAME, row.getAsString(StructuredName.DISPLAY_NAME));
                    if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) contact.put(Contacts.HAS_PHONE_NUMBER, 1);
                }
                rows.add(contact);
            }
        } else if (path.get(0).equals("data")) {
            String type = path.size() == 1 ? null : path.get(1).equals("emails") ? Email.CONTENT_ITEM_TYPE
                    : path.get(1).equals("phones") ? Phone.CONTENT_ITEM_TYPE : StructuredPostal.CONTENT_ITEM_TYPE;
            for (ContentValues row : data) {
                if (type == null || type.equals(row.getAsString(Data.MIMETYPE))) rows.add(row);
            }
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Android's provider answers a null projection with all columns; this stub does not accept
        // one.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            if (selection != null) {
                // Only "column = ?" terms joined by AND are read, and sortOrder is ignored, unlike
                // Android, which takes full SQL selections.
                String[] terms = selection.split(" AND ");
                boolean match = true;
                for (int i = 0; i < terms.length; i++) {
                    String column = terms[i].substring(0, terms[i].indexOf('=')).trim();
                    match &= selectionArgs[i].equals(row.getAsString(column));
                }
                if (!match) continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Android's contacts provider gives each URI its MIME type; this stub always returns null.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
