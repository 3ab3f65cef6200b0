/*
 * Keeps one shared ORMLite helper for the "backup.db" SQLite database, which holds the
 * BackupDbModel table, and counts how many holders it has. Each getInstance call raises the count
 * and each close call lowers it. The database is really closed, and the singleton dropped, only
 * when the count falls to zero, so every getInstance call must be paired with exactly one close.
 * onCreate builds the table, and onUpgrade drops and rebuilds it, which discards all stored rows.
 */
package sk.calmetia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class BackupDbHelper extends OrmLiteSqliteOpenHelper{

    public static final String TAG = BackupDbHelper.class.getSimpleName();
    public static final String DATABASE_NAME = "backup.db";
    private static BackupDbHelper helper;
    private static final int DATABASE_VERSION = 1;
    /**
     * Number of getInstance calls not yet matched by a close; shared by every thread that uses the
     * helper.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /**
     * Vrati instanciu DB helpera, ktora je prave jedina.
     *
     * @param context
     *		- kontext aplikacie
     * @return jedinecna instancia DB helpera
     */
    public static synchronized BackupDbHelper getInstance(final Context context) {
        if (helper == null) {
            helper = new BackupDbHelper(context);
        }
        // Raised even when an existing instance is returned, so each caller owns one close call.
        COUNTER.incrementAndGet();
        return helper;
    }

    /**
     * Konstruktor. Skryta metoda, pretoze konzument by to mal zavolat cez
     * metodu getInstance().
     *
     * @param context
     *		- kontext aplikacie
     */
    private BackupDbHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Vytvorenie DB tabulky pri vytvarani db.
     */
    @Override
    public void onCreate(final SQLiteDatabase db,
                         final ConnectionSource connectionSource) {
        try {
            Log.i(TAG, "creating draft message database table");
            TableUtils.createTable(connectionSource, BackupDbModel.class);
        } catch (SQLException e) {
            Log.e(TAG, "Can't create database", e);
        }
    }

    /**
     * Zmazanie DB tabulky a nasledne znovu vytvorenie pri update.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final ConnectionSource connectionSource, final int oldVersion,
                          final int newVersion) {
        try {
            Log.v(TAG, "Updating draft database table");
            // The third argument makes the drop ignore errors, such as a table that does not
            // exist, so the rebuild still runs.
            TableUtils.dropTable(connectionSource, BackupDbModel.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "Unable to update draft database", e);
        }
    }

    @Override
    public void close() {
        // Takes the same class lock as the static synchronized getInstance, so a close reaching
        // zero cannot interleave with a getInstance handing out the helper being closed.
        synchronized (BackupDbHelper.class) {
            if (COUNTER.decrementAndGet() == 0) {
                super.close();
                // Example: two getInstance calls make the count 2; the first close leaves 1 and
                // keeps the database open; the second reaches 0, closes it, and the next
                // getInstance builds a new helper.
                helper = null;
            }
        }
    }
}
