/*
 * Reads the name and first phone number of a picked contact in two content-resolver queries: the
 * contact row gives its id and display name, then the phone table is searched by that id. Each
 * cursor is closed in a finally block. Any missing piece leaves its slot as an empty string, so
 * callers always get a two-element array and never a null slot.
 */
package com.pt365.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Reads the contact the user picked in the contacts app: {name, phone number}. The phone number
 * loses its spaces and dashes; what cannot be read stays "".
 */
public class ContactUtils {

    public static String[] readContact(Uri contactUri, Activity activity) {
        // Index 0 is the name and index 1 is the phone; both start empty and stay so on any early
        // return.
        String[] contact = {"", ""};
        if (contactUri == null || activity == null) {
            return contact;
        }
        Cursor cursor = activity.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return contact;
        }
        String contactId = null;
        try {
            if (cursor.moveToFirst()) {
                // Column order follows the projection: 0 is the id and 1 is the display name.
                contactId = cursor.getString(0);
                contact[0] = cursor.getString(1) == null ? "" : cursor.getString(1);
            }
        } finally {
            cursor.close();
        }
        // Without an id there is nothing to look up in the phone table, so only the name, or an
        // empty string, is returned.
        if (contactId == null) {
            return contact;
        }
        // Filters the phone rows by the contact id as a bound argument; no sort order is given, so
        // the database decides which number comes first.
        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
        if (phones == null) {
            return contact;
        }
        try {
            if (phones.moveToFirst() && phones.getString(0) != null) {
                // Only the first number is kept, with spaces and dashes removed; for example
                // "010-1234 5678" becomes "01012345678".
                contact[1] = phones.getString(0).replace(" ", "").replace("-", "");
            }
        } finally {
            phones.close();
        }
        return contact;
    }

    public static String[] parseContactData(Uri contactUri, Activity activity) {
        return readContact(contactUri, activity);
    }

    public static String[] parseContact(Uri contactUri, Activity activity) {
        return readContact(contactUri, activity);
    }

    public static String[] getContactInfo(Uri contactUri, Activity activity) {
        return readContact(contactUri, activity);
    }
}
