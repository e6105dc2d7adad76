/*
 * Backs the call log with an in-memory SQLite table behind the call log authority and inserts two
 * calls through the content resolver. The test starts Contacts, which lists the calls in a dialog.
 * It checks the number, type, formatted date and raw date of each row. Tapping a row must put the
 * last ten digits in the call field and close the dialog.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

public class ContactsTest extends AppTest {
    /** The phone's call log: a table of calls behind the call_log authority. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Created in onCreate by SQLiteDatabase.create(null), which gives an in-memory database
         * that exists only while this provider does.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match CallLog.Calls.NUMBER, TYPE, DATE and DURATION, so both the
            // inserted values and the app's queries map onto them.
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored; every query reads the single calls table, with no grouping,
            // passing the caller's selection and sort order straight through.
            return db.query("calls", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the uri; if SQLite fails to insert, that id is -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("calls", null, values)));
        }
        /**
         * No MIME type is reported, and delete and update change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void tapPutsLastTenDigitsInCallField() {
        // Registers the provider under CallLog.AUTHORITY so that resolver calls on
        // CallLog.Calls.CONTENT_URI reach it.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        // The outgoing call is inserted first with the earlier date, and the test expects it as
        // the first row.
        call("+919812345678", CallLog.Calls.OUTGOING_TYPE, 1700000000000L);
        call("9123456789", CallLog.Calls.MISSED_TYPE, 1700000100000L);
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.ListView01);
        await(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("+919812345678", text(first, R.id.textphone));
        assertEquals("OUTGOING", text(first, R.id.texttype));
        // textname shows the call time as Date.toString gives it, while textdate shows the raw
        // milliseconds.
        assertEquals(String.valueOf(new Date(1700000000000L)), text(first, R.id.textname));
        assertEquals("1700000000000", text(first, R.id.textdate));
        assertEquals("MISSED", text(list.getChildAt(1), R.id.texttype));

        first.performClick();
        // "+919812345678" keeps its last ten digits, "9812345678".
        assertEquals("9812345678", ((EditText) contacts.findViewById(R.id.call)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Inserts one call through the application's content resolver, with a fixed duration of 30.
     */
    private static void call(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

}
