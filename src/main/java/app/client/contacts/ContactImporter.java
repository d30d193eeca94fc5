/*
 * Copies a picked phone contact's details into a Client by querying the contacts provider.
 * importContact first reads the contact row at the picked Uri for its id, display name and phone
 * flag. It then runs separate email, phone and postal queries filtered by that id. Each detail
 * loop overwrites the client field row by row and stops at the first work-type row, so a work
 * value wins when one exists and otherwise the last row read is kept.
 */
package app.client.contacts;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;

import com.lanretor.tiime.model.Client;

import java.util.Locale;

public class ContactImporter {
    /**
     * Column sets for the four queries; each detail projection carries its TYPE column so the
     * loops can spot work entries.
     */
    public static final String[] PROJECTION_CONTACT = new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER};
    public static final String[] PROJECTION_EMAIL = new String[]{ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.TYPE};
    public static final String[] PROJECTION_PHONE = new String[]{ContactsContract.CommonDataKinds.Phone.DATA, ContactsContract.CommonDataKinds.Phone.TYPE};
    public static final String[] PROJECTION_POSTAL = new String[]{ContactsContract.CommonDataKinds.StructuredPostal.STREET, ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, ContactsContract.CommonDataKinds.StructuredPostal.CITY, ContactsContract.CommonDataKinds.StructuredPostal.TYPE};

    /**
     * Loads contacts details from a phone contact
     *
     * @param context this
     * @param client  filled with data
     * @param data    Uri result from picking a contact
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void importContact(Context context, Client client, Uri data) {
        android.content.ContentResolver resolver = context.getContentResolver();

        // The picked Uri points at one contact, so only the first row is read; a null cursor from
        // the resolver leaves the client untouched.
        Cursor cursor = resolver.query(data, PROJECTION_CONTACT, null, null, null);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            // The numeric id is turned into text because the detail queries pass it as the
            // selection argument for CONTACT_ID = ?.
            String id = Long.toString(cursor.getLong(cursor.getColumnIndex(Contacts._ID)));
            client.setName(cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME)));
            Cursor emails = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    PROJECTION_EMAIL,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[]{id},
                    null);
            if (emails != null) {
                // Example: rows home a, work b, home c give b, as the loop breaks at the work row;
                // rows home a, other c give c.
                while (emails.moveToNext()) {
                    client.setEmail(emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
                    if (emails.getInt(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)) == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
                        break;
                    }
                }
                emails.close();
            }

            // The phone query runs only when the contact row reports at least one number.
            if (cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)) > 0) {
                Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        PROJECTION_PHONE,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{id}, null);
                if (phones != null) {
                    while (phones.moveToNext()) {
                        // From Lollipop the two-argument formatNumber is used, with the default
                        // locale's country code as the region; older releases use the one-argument
                        // form.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            client.setPhone(PhoneNumberUtils.formatNumber(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA)), Locale.getDefault().getCountry()));
                        }
                        else {
                            client.setPhone(PhoneNumberUtils.formatNumber(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA))));
                        }
                        if (phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) ==
                                ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
                            break;
                        }
                    }
                    phones.close();
                }
            }

            Cursor address = resolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    PROJECTION_POSTAL,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                    new String[]{id},
                    null);
            if (address != null) {
                // Street, postcode and city are set from the same row so they describe one
                // address, with the same work-first rule as emails.
                while (address.moveToNext()) {
                    client.setAddress(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)));
                    client.setPostCode(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)));
                    client.setCity(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)));
                    if (address.getInt(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)) ==
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
                        break;
                    }
                }
                address.close();
            }
        }
        // The contact cursor is closed whether or not it had a row.
        cursor.close();
    }
}
