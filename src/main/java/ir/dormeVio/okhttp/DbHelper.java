package ir.dormeVio.okhttp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens belcatalog.db. On first run it copies the bundled database from assets over the empty file
 * that SQLite creates.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Static and set by every constructor, so all instances use the path from the most recently
     * constructed one.
     */
    private static String databasePath = "";
    private static String databaseName = "belcatalog.db";
    private SQLiteDatabase database;
    private final Context context;


    public DbHelper(Context context) {
        // Version 1: onUpgrade runs only when this number is raised.
        super(context, databaseName, null, 1);
        this.context = context;

        // From API 17 the data directory is taken from ApplicationInfo. Older versions use the
        // conventional /data/data path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    //  create an empty database on the system and overwrite it with the bundled database.
    public void createDatabaseIfNeeded() {
        boolean dbExist = databaseExists();
        if (dbExist) {
            // do nothing - database already exist
        } else {
            //  getWritableDatabase creates an empty database on the default system path
            // of the application; it is closed before the database from assets is copied over it
            SQLiteDatabase db = this.getWritableDatabase();
            db.close();

            // database copy
            try {
                copyDatabase();
            } catch (IOException e) {
                // A failed copy throws Error, which handlers catching Exception do not intercept.
                throw new Error("Error copying database");
            }
        }
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Keeps the rollback journal, so no separate -wal file sits next to the database file
            // that copyDatabase writes.
            db.disableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists table2");

        onCreate(db);
    }

    // check whether the database is already on the system
    private boolean databaseExists() {
        SQLiteDatabase checkDatabase = null;
        try {
            String databasePathFull = databasePath + databaseName;
            File f = new File(databasePathFull);
            if (f.exists() && !f.isDirectory()) {
                // The database counts as present only if the file opens read-only as SQLite. A
                // file that fails to open counts as missing and gets overwritten by the copy.
                checkDatabase = SQLiteDatabase.openDatabase(
                        databasePathFull,
                        null,
                        SQLiteDatabase.OPEN_READONLY);
            }
        } catch (SQLiteException e) {
        }

        if (checkDatabase != null)
            checkDatabase.close();


        return checkDatabase != null;
    }

    //    copy database from assets to the created empty database on the system
    private void copyDatabase() throws IOException {
        String destinationPath = databasePath + databaseName;
        try (InputStream myInput = context.getAssets().open(databaseName);
             OutputStream myOutput = new FileOutputStream(destinationPath)) {

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }
    }
}
