/*
 * Android Service that writes to the backup database off the main thread. onStartCommand reads an
 * action string and a serialized BackupDbModel from the Intent and starts one worker thread. The
 * worker either inserts the row, updates the note and offline-update time of the matching row, or
 * deletes rows older than the retention window. Each worker takes its own helper reference and
 * releases it in finally. The service holds one reference from its first command until onDestroy,
 * which keeps the shared database open between jobs.
 */
package sk.calmetia.db;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import sk.calmetia.analytics.ExceptionLogger;

public class BackupDbService extends Service {

    /**
     * Intent keys and values: ACTION carries one of the three action values, and for save and
     * update DATA carries a BackupDbModel.
     */
    public static final String ACTION = "sk.calmetia.action";
    public static final String DATA = "data";
    public static final String ACTION_SAVE = "save";
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_RETENTION_CLEANUP = "cleanup";

    /**
     * Negative because it is added to the current month; -2 moves the cutoff two months back.
     */
    public static final int RETENTION_STORAGE_IN_MONTHS = -2;

    private BackupDbHelper dbHelper;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system delivers a null intent when it restarts a sticky service; there is no job to
        // run then.
        if(intent == null){
            return START_STICKY;
        }

        // The service takes a single reference for its whole life. Calling getInstance on every
        // command would push the count up with no matching close.
        if (dbHelper == null) {
            dbHelper = BackupDbHelper.getInstance(this);
        }

        // For cleanup no DATA is needed, so backupData may be null and is not used.
        BackupDbModel backupData = (BackupDbModel) intent.getSerializableExtra(DATA);
        String action = intent.getStringExtra(ACTION);

        // A switch on a null String throws NullPointerException, so every non-null intent must
        // carry ACTION.
        switch (action){
            case ACTION_SAVE:
                new BackupDataThread(this, backupData).start();
                break;
            case ACTION_UPDATE:
                new UpdateDataThread(this, backupData).start();
                break;
            case ACTION_RETENTION_CLEANUP:
                new RetentionCleanupThread(this).start();
                break;
            default:
                break;
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onDestroy() {
        if (dbHelper != null) {
            // Gives back the service's reference; the database closes only if no worker still
            // holds one.
            dbHelper.close();
        }

        super.onDestroy();
    }

    /**
     * Static nested class, so it keeps no reference to the service; the context is passed in
     * explicitly.
     */
    public static class BackupDataThread extends Thread{

        private Context context;
        private BackupDbModel model;

        public BackupDataThread(Context context, BackupDbModel model) {
            this.context = context;
            this.model = model;
        }

        @Override
        public void run() {
            // The worker's own reference keeps the database open even if the service is destroyed
            // during the job.
            BackupDbHelper dbHelper = BackupDbHelper.getInstance(context);

            try {
                Dao<BackupDbModel, Long> backupDao = dbHelper.getDao(BackupDbModel.class);
                // Inserts the row, and ORMLite fills the generated id into model.
                backupDao.create(model);
            } catch (SQLException e) {
                ExceptionLogger.logException(e);
            } finally {
                context = null;
                model = null;
                // Sits in finally so the close pairs with getInstance even when the SQL fails.
                dbHelper.close();
            }
        }
    }

    public static class UpdateDataThread extends Thread{

        private Context context;
        private BackupDbModel model;

        public UpdateDataThread(Context context, BackupDbModel model) {
            this.context = context;
            this.model = model;
        }

        @Override
        public void run() {
            BackupDbHelper dbHelper = BackupDbHelper.getInstance(context);

            try {
                Dao<BackupDbModel, Long> backupDao = dbHelper.getDao(BackupDbModel.class);
                UpdateBuilder<BackupDbModel, Long> updateBuilder = backupDao.updateBuilder();

                // A row matches on branch, employee, event code and raw time, the same values a
                // save stored. Every row that matches is updated, and if none match nothing
                // changes.
                updateBuilder.where()
                        .eq(BackupDbModel.BRANCH_ID, model.getIdp())
                        .and().eq(BackupDbModel.EMPLOYEE_ID, model.getIdz())
                        .and().eq(BackupDbModel.EVENT_ID, model.getEventId())
                        .and().eq(BackupDbModel.OFFLINE_TIME, model.getTime2());

                // Only the note and offlineUpdate columns change; the other columns keep their
                // stored values. The values go as parameters: the note holds quotes.
                updateBuilder.updateColumnValue(BackupDbModel.NOTE, new SelectArg(model.getNote()))
                        .updateColumnValue(BackupDbModel.OFFLINE_UPDATE_TIME, new SelectArg(model.getOfflineUpdate())).update();

            } catch (SQLException e) {
                ExceptionLogger.logException(e);
            } finally {
                context = null;
                model = null;
                dbHelper.close();
            }
        }
    }

    public static class RetentionCleanupThread extends Thread{

        private Context context;

        public RetentionCleanupThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            BackupDbHelper dbHelper = BackupDbHelper.getInstance(context);

            try {
                Dao<BackupDbModel, Long> backupDao = dbHelper.getDao(BackupDbModel.class);

                // Cutoff is the current time moved back two calendar months.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, RETENTION_STORAGE_IN_MONTHS);

                QueryBuilder<BackupDbModel, Long> queryBuilder = backupDao.queryBuilder();
                Where<BackupDbModel, Long> where = queryBuilder.where();

                where.lt(BackupDbModel.OFFLINE_TIME, cal.getTimeInMillis());

                // Loads the matching rows first so they can be logged and then deleted as a batch
                // by their ids.
                List<BackupDbModel> models = backupDao.query(queryBuilder.prepare());

                System.out.println(models);
                System.out.println("Pocet zaznamou na vycistenie v DB: " + models.size());

                backupDao.delete(models);

            } catch (SQLException e) {
                ExceptionLogger.logException(e);
            } finally {
                context = null;
                // Releases this worker's reference, which balances the getInstance call above.
                dbHelper.close();
            }
        }
    }
}
