/*
 * Persists own-offer records in one SQLite table of the offers database, at version 1, through a
 * process-wide singleton. getInstance records the first context it is given, and the lazily loaded
 * holder class builds the helper from that context on first access. Load, save and delete are
 * synchronized on the instance. Each of them opens the writable database, does its work and closes
 * it, so calls from several threads run one at a time.
 */
package com.selravo.wallet.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selravo.wallet.app.items.OwnOfferItem;
import com.selravo.wallet.app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class OfferDatabaseHelper  extends SQLiteOpenHelper {

    /**
     * Only the first context passed to getInstance is kept; later contexts are ignored.
     */
    private static Context appContext;

    public final String tableName = "own_offers";
    public final String offerIdColumn = "offer_id";
    public final String verifyCodeColumn = "verify_code";
    public final String ownerIdColumn = "owner_id";
    public final String installTimeColumn = "install_time";
    public final String packageNameColumn = "package_name";
    public final String typeColumn = "type";
    public final String isSentColumn = "is_sent";

    private OfferDatabaseHelper(Context context) {
        super(context, "offers", null, 1);
    }

    /**
     * The context is recorded before the holder class is touched, so it is already set when the
     * holder builds the instance on first use.
     */
    public static OfferDatabaseHelper getInstance(Context context) {
        if (appContext == null) {
            appContext = context;
        }

        return InstanceHolder.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("DBHelper", "onCreate");

        // offer_id is UNIQUE ON CONFLICT REPLACE, so inserting an offer whose ID already exists
        // replaces the old row instead of failing.
        db.execSQL("create table " + tableName + " ("
                + "id integer primary key autoincrement,"
                + offerIdColumn + " long UNIQUE ON CONFLICT REPLACE,"
                + ownerIdColumn + " varchar(50),"
                + verifyCodeColumn + " varchar(50),"
                + installTimeColumn + " long,"
                + packageNameColumn + " var(50),"
                + typeColumn + " int,"
                + isSentColumn + " int(1)"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized List<OwnOfferItem> loadOffers() {
        SQLiteDatabase db = this.getWritableDatabase();
        List<OwnOfferItem> offers = new ArrayList<OwnOfferItem>();

        if (db != null) {
            // Reads every row and column with no ordering, so offers come back in the order SQLite
            // returns them.
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);

            if (cursor != null) {
                // Column indexes are looked up once, before the loop.
                int idColIndex = cursor.getColumnIndex(offerIdColumn);
                int ownerIdColIndex = cursor.getColumnIndex(ownerIdColumn);
                int verCodeColIndex = cursor.getColumnIndex(verifyCodeColumn);
                int installTimeColIndex = cursor.getColumnIndex(installTimeColumn);
                int packageNameColIndex = cursor.getColumnIndex(packageNameColumn);
                int typeColIndex = cursor.getColumnIndex(typeColumn);
                int isSentColIndex = cursor.getColumnIndex(isSentColumn);

                while (cursor.moveToNext()) {
                    OwnOfferItem offer = new OwnOfferItem();
                    // The item's ID comes from offer_id, not from the autoincrement id column.
                    offer.setId(cursor.getLong(idColIndex));
                    offer.setOwnerVerCode(cursor.getString(verCodeColIndex));
                    offer.setOwnerId(cursor.getString(ownerIdColIndex));
                    offer.setTimeInstall(cursor.getLong(installTimeColIndex));
                    offer.setPackageName(cursor.getString(packageNameColIndex));
                    offer.setType(cursor.getInt(typeColIndex));
                    // Only a stored 1 reads as sent; any other value reads as not sent.
                    offer.setSentCallback(cursor.getInt(isSentColIndex) == 1);

                    offers.add(offer);
                }

                cursor.close();
            }

            // The database is closed after each call, so the next call opens it again.
            db.close();
        }

        return offers;
    }

    public synchronized void saveOffer(OwnOfferItem offerItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put(offerIdColumn, offerItem.getId());
            cv.put(ownerIdColumn, offerItem.getOwnerId());
            cv.put(verifyCodeColumn, offerItem.getOwnerVerCode());
            cv.put(installTimeColumn, offerItem.getTimeInstall());
            cv.put(packageNameColumn, offerItem.getPackageName());
            cv.put(typeColumn, offerItem.getType());
            // Writes the flag as 1 or 0 to match what loadOffers reads back.
            cv.put(isSentColumn, offerItem.isSentCallback() ? 1 : 0);

            // Because of the unique offer_id constraint, inserting an offer with a known ID acts
            // as an update of that row.
            db.insert(tableName, null, cv);

            db.close();
        }
    }

    public synchronized void deleteOffers(List<OwnOfferItem> offers) {
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            for (OwnOfferItem offer : offers) {
                // Removes rows one offer at a time by matching offer_id against the offer's
                // numeric ID. An empty list only opens and closes the database.
                db.delete(tableName, "`" + offerIdColumn + "`='" + offer.getId() + "'", null);
            }

            db.close();
        }
    }

    private static class InstanceHolder {
        /**
         * Holder-class idiom: the JVM runs class initialization once, on first access and
         * thread-safely, which builds the single instance.
         */
        public static OfferDatabaseHelper instance = new OfferDatabaseHelper(appContext);
    }
}
