/*
 * Opens the app database and keeps its schema matched to the DAO classes, driven by each DAO's
 * getTableName and getFieldTypes. onCreate builds every table in getAllDAOlist. onUpgrade walks
 * its version checks in code order, creating new tables through createTables and adding columns
 * through addMissingColumns. Every DAO helper reaches the database through getInstance, so one
 * helper instance is shared across the process. Schema errors are mostly caught and printed rather
 * than thrown, so one failing step does not abort the remaining upgrade steps.
 */
package com.velrifen.helper.dbagents;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrifen.helper.utilities.HelperUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SQLite database helper that creates and upgrades the tables of all DAOs.
 */
public class VelriFenDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Application context handed in by getInstance.
     */
    Context context = null;

    // Database Name
    private static final String DATABASE_NAME = "database_velrifen";

    /**
     * Schema version passed to SQLiteOpenHelper. When the stored version on the device is lower,
     * onUpgrade runs with both numbers, so each schema change raises this and adds a matching
     * block in onUpgrade.
     */
    private static final int VERSION_NUMBER = 33;

    /**
     * Thresholds compared against oldVersion in onUpgrade. They are declared out of numeric order;
     * what decides the run order is the sequence of blocks in onUpgrade, which goes from 21 up to
     * 33.
     */
    private static final int DATABASE_VERSION_ADD_TRANSLATION_MODEL = 21;

    private static final int DATABASE_VERSION_ADD_IMAGE_URL_FOR_HIERARCHY = 23;

    private static final int DATABASE_WERSION_ADD_WEB_SECTION = 25;

    private static final int DATABASE_VERSION_ADD_FORM_SUBMISSION_MODEL = 26;

    private static final int DATABASE_VERSION_ADD_PRODUCT_TAGS_MODEL = 27;

    private static final int DATABASE_VERSION_ADD_CONTENT_FILE_OPEN_EXTERNAL = 28;

    private static final int DATABASE_VERSION_ADD_MY_FILES = 29;

    private static final int DATABASE_VERSION_STORYSMARTS = 30;

    private static final int DATABASE_VERSION_PASSWORD_PROTECTION = 31;

    private static final int DATABASE_VERSION_ADD_FILE_SUBMISSION_TABLE = 33;

    private static final int DATABASE_VERSION_ADD_ONLINE_OFFLINE_ANALYTICS_TRACKING = 32;

    private static final int DATABASE_VERSION_ADD_CONTENT_FILE_LANGUAGES = 24;

    /**
     * Created lazily; the synchronized getInstance guards it.
     */
    private static VelriFenDatabaseHelper sInstance;

    /**
     * Later calls get the same instance whatever context they pass.
     */
    public static synchronized VelriFenDatabaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new VelriFenDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Singleton.
     *
     */
    private VelriFenDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION_NUMBER);
        this.context = context;
    }

    /**
     * On a fresh install, every DAO table is created in getAllDAOlist order, and createTables also
     * adds StorySmarts.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db, getAllDAOlist());
    }

    /**
     * Each block checks whether the stored version is below its threshold, so one call can apply
     * many steps in sequence. Blocks that call HelperUtil.setFreshInstallationRequired repeat a
     * call the end of the method makes anyway.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d("SSDBHelper", "OnUpgrade() oldVersion:" + oldVersion + " new version:" + newVersion);

        // A stored version below 6, or a target of 6 or lower, drops and recreates everything from
        // the full list. The later blocks still run afterwards, and their plain CREATE statements
        // for tables that now exist fail inside the catch of createTables.
        if (oldVersion < 6 || newVersion <= 6) {
            try {
                dropTables(db, getAllDAOlist());
                onCreate(db);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Version 7 introduces tags
        if (newVersion >= 7 && oldVersion < 7) {

            Log.d("DB UPDATE", "For version 7");
            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            daos.add(new TagDAO());
            daos.add(new TagGroupDAO());

            daos.add(new ContentFileTagDAO());

            createTables(db, daos);

            HelperUtil.setFreshInstallationRequired();
        }

        //Version 8 introduces analytics
        if (newVersion >= 8 && oldVersion < 8) {

            Log.d("DB UPDATE", "For version 8");

            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            daos.add(new HomebrewAnalyticsEntryDAO());

            createTables(db, daos);

        }

        //Version 9 requires reloading all data
        if (newVersion >= 9 && oldVersion < 9) {

            HelperUtil.setFreshInstallationRequired();

        }

        //Version 10 introduces messages
        if (newVersion >= 10 && oldVersion < 10) {
            Log.d("DB UPDATE", "For version 10. Message table");

            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            daos.add(new MobileMessageDAO());
            createTables(db, daos);
            HelperUtil.setFreshInstallationRequired();
        }

        // Up to version 21 a block runs only when the upgrade crosses its number. For example, 6
        // to 33 runs the blocks for 7, 8, 9 and onward, while 9 to 33 starts at 10. A repeated
        // addMissingColumns call only adds what the live table still lacks.
        if (newVersion >= 12 && oldVersion < 12) {
            Log.d("DB UPDATE", "For version 12, add application fields");
            addMissingColumns(db, new ApplicationModelDAO());
            HelperUtil.setFreshInstallationRequired();
        }

        if (newVersion >= 13 && oldVersion < 13) {
            Log.d("DB UPDATE", "For version 13. SearchTerm table");
            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            daos.add(new SearchTermDAO());
            createTables(db, daos);
            addMissingColumns(db, new ApplicationModelDAO());
            HelperUtil.setFreshInstallationRequired();
        }

        if (newVersion >= 14 && oldVersion < 14) {
            Log.d("DB UPDATE", "For version 14. Updated Room table with display name & button title");
            addMissingColumns(db, new RoomDAO());
            addMissingColumns(db, new ContentFileDAO());
            HelperUtil.setFreshInstallationRequired();
        }

        if (newVersion >= 15 && oldVersion < 15) {
            Log.d("DB UPDATE", "For version 15. Updated ContentFile table with unsearchable");
            addMissingColumns(db, new ContentFileDAO());
            HelperUtil.setFreshInstallationRequired();
        }

        if (newVersion >= 16 && oldVersion < 16) {
            Log.d("DB UPDATE", "For version 16. Updated Application table with comm_app_name and comm_entity_name");
            addMissingColumns(db, new ApplicationModelDAO());
            HelperUtil.setFreshInstallationRequired();
        }

        if (newVersion >= 17 && oldVersion < 17) {
            Log.d("DB UPDATE", "For version 17. add table_application_auth_provider_oidc table");
            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            daos.add(new ApplicationAuthProviderOidcDAO());
            createTables(db, daos);
        }

        if (newVersion >= 18 && oldVersion < 18) {
            Log.d("DB UPDATE", "For version 18. Updated ContentCategoryDAO with order column");
            addMissingColumns(db, new ContentCategoryDAO());
        }

        if (newVersion >= 19 && oldVersion < 19) {
            Log.d("DB UPDATE", "For version 19. Added new columns to ContentFileDAO (thumbnail, thumbnail_file_name & thumb_need_refresh) and ApplicationModelDAG (thumbnailEnabled).");
            addMissingColumns(db, new ContentFileDAO());
            addMissingColumns(db, new ApplicationModelDAO());
            HelperUtil.setFreshInstallationRequired();
        }

        // createTables issues plain CREATE TABLE. If the translation table already exists, that
        // statement throws and ApplicationLanguageDao is not created in this call. The
        // addMissingColumns calls that follow then only alter tables that exist.
        if (newVersion >= 20 && oldVersion < 20) {
            Log.d("DB UPDATE", "For version 20. Updated TranslationDao with order column");
            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            daos.add(new TranslationDAO());
            daos.add(new ApplicationLanguageDao());
            createTables(db, daos);
            addMissingColumns(db, new TranslationDAO());
            addMissingColumns(db, new ApplicationLanguageDao());
        }

        if (newVersion >= DATABASE_VERSION_ADD_TRANSLATION_MODEL && oldVersion < DATABASE_VERSION_ADD_TRANSLATION_MODEL) {
            Log.d("DB UPDATE", "For version 21. Updated ApplicationModelDAO with order column");

            // Compares the columns of the 22 DAOs assigned below with their tables; the array
            // length has to match the number of assignments, since every slot is passed to
            // addMissingColumns.
            VelriFenDAO[] daos = new VelriFenDAO[22];

            daos[0] = new ApplicationAuthProviderOidcDAO();
            daos[1] = new ApplicationLanguageDao();
            daos[2] = new ApplicationModelDAO();
            daos[3] = new CompanyDAO();
            daos[4] = new ContentCategoryDAO();
            daos[5] = new ContentFileCategoryDAO();
            daos[6] = new ContentFileDAO();
            daos[7] = new ContentFileTagDAO();
            daos[8] = new ContentProductDAO();
            daos[9] = new HierarchyDAO();
            daos[10] = new HierarchyProductDAO();
            daos[11] = new HomebrewAnalyticsEntryDAO();
            daos[12] = new MobileMessageDAO();
            daos[13] = new ProductDAO();
            daos[14] = new ProductRoomDAO();
            daos[15] = new ProfileDAO();
            daos[16] = new RoomDAO();
            daos[17] = new SearchTermDAO();
            daos[18] = new SectionDAO();
            daos[19] = new TagDAO();
            daos[20] = new TagGroupDAO();
            daos[21] = new TranslationDAO();
            for (VelriFenDAO dao : daos) {
                addMissingColumns(db, dao);
            }
        }

        // From version 23 on, the blocks test only oldVersion. For example, an upgrade from 22
        // runs every block from 23 to 33 in the order written.
        if (oldVersion < DATABASE_VERSION_ADD_IMAGE_URL_FOR_HIERARCHY) {
            Log.d("DB UPDATE", "For version " +
                    DATABASE_VERSION_ADD_IMAGE_URL_FOR_HIERARCHY + ". Added Image URL for Hierarchy");
            addMissingColumns(db, new HierarchyDAO());
        }

        // The language DAO gets its new columns before the content-file language table is created.
        if (oldVersion < DATABASE_VERSION_ADD_CONTENT_FILE_LANGUAGES) {
            Log.d("DB UPDATE", "For version " +
                    DATABASE_VERSION_ADD_CONTENT_FILE_LANGUAGES + ". Added Content File Languages");
            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            addMissingColumns(db, new ApplicationLanguageDao());
            daos.add(new ContentFileLanguageDao());
            createTables(db, daos);
        }

        if (oldVersion < DATABASE_WERSION_ADD_WEB_SECTION) {
            Log.d("DB UPDATE",
                    "For version " + DATABASE_WERSION_ADD_WEB_SECTION +
                            ". Updated SectionDAO with Web columns");
            addMissingColumns(db, new ApplicationModelDAO());
            addMissingColumns(db, new SectionDAO());
        }


        // FormSubmissionDAO is also in getAllDAOlist, so fresh installs get this table from
        // onCreate instead.
        if (oldVersion < DATABASE_VERSION_ADD_FORM_SUBMISSION_MODEL) {
            Log.d("DB UPDATE", "For version " +
                    DATABASE_VERSION_ADD_FORM_SUBMISSION_MODEL + ". Updated ApplicationModelDAO with order column");
            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            daos.add(new FormSubmissionDAO());
            createTables(db, daos);
        }

        if (oldVersion < DATABASE_VERSION_ADD_PRODUCT_TAGS_MODEL) {
            Log.d("DB UPDATE", "For version " +
                    DATABASE_VERSION_ADD_PRODUCT_TAGS_MODEL + ". Added Product Tags");
            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            daos.add(new ProductTagDAO());
            createTables(db, daos);
            HelperUtil.setFreshInstallationRequired();
        }


        if (oldVersion < DATABASE_VERSION_ADD_CONTENT_FILE_OPEN_EXTERNAL) {
            Log.d("DB UPDATE", "For version " +
                    DATABASE_VERSION_ADD_CONTENT_FILE_OPEN_EXTERNAL + ". Add open_external flag to table_content_file");
            addMissingColumns(db, new ContentFileDAO());
            HelperUtil.setFreshInstallationRequired();
        }

        // Version 29 introduces MyFiles
        if (oldVersion < DATABASE_VERSION_ADD_MY_FILES) {
            Log.d("DB UPDATE", "For version " +
                    DATABASE_VERSION_ADD_MY_FILES + ". Added MyFiles");
            addMissingColumns(db, new ContentFileDAO());
            addMissingColumns(db, new ApplicationModelDAO());
        }

        if (oldVersion < DATABASE_VERSION_STORYSMARTS) {
            // Version 30 to introduce StorySmarts
            Log.d("DB UPDATE", "For version " +
                    DATABASE_VERSION_STORYSMARTS + ". Added StorySmarts");
            // Dropping first discards any existing StorySmarts rows so the table is rebuilt with
            // this layout. The same CREATE in createTables uses IF NOT EXISTS and leaves an
            // existing table as it is.
            db.execSQL("DROP TABLE IF EXISTS StorySmarts");
            db.execSQL("CREATE TABLE IF NOT EXISTS StorySmarts(ID INTEGER PRIMARY_KEY,FILE_IN INTEGER,FILE_OUT INTEGER,WEIGHT REAL)");
        }

        if (oldVersion < DATABASE_VERSION_PASSWORD_PROTECTION) {
            Log.d("DB UPDATE", "For version " +
                    DATABASE_VERSION_PASSWORD_PROTECTION + ". Added Password Protection");
            addMissingColumns(db, new SectionDAO());
            addMissingColumns(db, new ContentFileDAO());
        }

        // The check for version 32 comes before the one for 33 here, even though its constant is
        // declared after it.
        if (oldVersion < DATABASE_VERSION_ADD_ONLINE_OFFLINE_ANALYTICS_TRACKING) {
            Log.d("DB UPDATE", "For version " +
                    DATABASE_VERSION_ADD_ONLINE_OFFLINE_ANALYTICS_TRACKING + ". Add Online/Offline tracking to analytics");
            addMissingColumns(db, new HomebrewAnalyticsEntryDAO());
        }

        // FileSubmissionDAO is created for any stored version below 33.
        if(oldVersion < DATABASE_VERSION_ADD_FILE_SUBMISSION_TABLE) {
            List<VelriFenDAO> daos = new ArrayList<VelriFenDAO>();
            daos.add(new FileSubmissionDAO());
            createTables(db, daos);
        }

        //if there was a version change make sure that the data is reloaded
        if (oldVersion < newVersion) {
            // Runs for every upgrade, which also covers the blocks above that do not make this
            // call themselves.
            HelperUtil.setFreshInstallationRequired();
        }
    }

    /**
     * Drops the tables of the given DAOs in list order.
     *
     */
    private void dropTables(SQLiteDatabase db, List<VelriFenDAO> daoToDrop) {

        // Each DROP has its own try, so a table that does not exist only prints an error and the
        // remaining tables are still dropped.
        for (int i = 0; i < daoToDrop.size(); i++) {
            try {
                String query = prepareDropQuery(daoToDrop.get(i));
                db.execSQL(query);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Prepares the Drop Query
     *
     * @return String
     */
    private String prepareDropQuery(VelriFenDAO dao) {
        // Plain DROP TABLE without IF EXISTS, so it throws when the table is absent.
        return "DROP TABLE " + dao.getTableName();
    }

    /**
     * Generates and runs create table SQL statements
     *
     */
    public void createTables(SQLiteDatabase db, List<VelriFenDAO> daosToCreate) {

        // One try wraps the whole loop, so the first failing CREATE, such as for a table that
        // already exists, skips every DAO after it in the list. StorySmarts has no DAO and is
        // created first on every call; IF NOT EXISTS makes the repeats harmless.
        try {
            Log.d("SSDBHelper", "createTables() number of tables:" + daosToCreate.size());

            // Create all tables
            db.execSQL("CREATE TABLE IF NOT EXISTS StorySmarts(ID INTEGER PRIMARY_KEY,FILE_IN INTEGER,FILE_OUT INTEGER,WEIGHT REAL)");

            for (int i = 0; i < daosToCreate.size(); i++) {
                String query = prepareCreateQuery(daosToCreate.get(i));
                db.execSQL(query);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds each field of the DAO that the live table lacks, using the type string from
     * getFieldTypes. For example, a new field thumbnail with TEXT becomes "ALTER TABLE t ADD
     * thumbnail TEXT". Columns that already exist are left alone, so a changed type in
     * getFieldTypes is not applied.
     */
    public void addMissingColumns(SQLiteDatabase db, VelriFenDAO dao) {

        try {
            Log.d("SSDBHelper", "addMissingColumns() for :" + dao.getClass().getName());

            for (Map.Entry<String, String> entry : dao.getFieldTypes().entrySet()) {

                // Foreign-key entries also fall into the else branch, so the "Skipping existing
                // column" log covers them too.
                if (!dao.isForeignKey(entry.getKey()) && !existsColumnInTable(db, dao.getTableName(), entry.getKey())) {

                    String query = "ALTER TABLE " + dao.getTableName() + " ADD " + entry.getKey() + " " + entry
                            .getValue();

                    // One try surrounds the loop, so an ALTER that SQLite rejects stops the
                    // remaining columns of this DAO. SQLite cannot add a PRIMARY KEY column this
                    // way, for instance.
                    db.execSQL(query);
                    Log.d("SSDBHelper", "Added column " + entry.getKey() + " to " + dao.getTableName());

                } else {
                    Log.d("SSDBHelper", "Skipping existing column " + entry.getKey() + " in " + dao.getTableName());
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Check if a table already contains a certain column
     *
     * @return true if the column exists, false otherwise or on error
     */
    private boolean existsColumnInTable(SQLiteDatabase db, String tableName, String columnName) {
        Cursor mCursor = null;

        try {
            // LIMIT 0 returns no rows but still exposes the column names, so getColumnIndex can be
            // checked without reading data. A missing table throws and counts as false.
            mCursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (mCursor.getColumnIndex(columnName) != -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception Exp) {
            return false;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }


    /**
     * Prepares the create Query
     *
     * @return String
     */
    public String prepareCreateQuery(VelriFenDAO dao) {
        // Joins "name type" pairs with commas in the map's insertion order. For example, {id:
        // INTEGER PRIMARY KEY, name: TEXT} gives "CREATE TABLE t(id INTEGER PRIMARY KEY,name
        // TEXT)". SQLite expects table constraints after the columns, so FOREIGN KEY entries must
        // come last in the map. With an empty map the closing parenthesis is never added.
        String query = "CREATE TABLE " + dao.getTableName() + "(";

        Iterator<Map.Entry<String, String>> it = dao.getFieldTypes().entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry<String, String> pairs = it.next();
            query += pairs.getKey() + " " + pairs.getValue();

            if (it.hasNext()) {
                query += ",";
            } else {
                query += ")";
            }
        }

        Log.d("Create table Query:", query);

        return query;
    }

    /**
     * @return List of all DAOs whose tables make up the database (in case you have added a table,
     * you need to add its DAO here)
     */
    public List<VelriFenDAO> getAllDAOlist() {
        // Sets the creation order for onCreate and the drop order for dropTables; each call builds
        // 26 new DAO instances.
        List<VelriFenDAO> daoToCreate = new ArrayList<VelriFenDAO>();
        daoToCreate.add(new ApplicationModelDAO());
        daoToCreate.add(new ApplicationAuthProviderOidcDAO());
        daoToCreate.add(new CompanyDAO());
        daoToCreate.add(new ContentCategoryDAO());
        daoToCreate.add(new ContentFileCategoryDAO());
        daoToCreate.add(new ContentFileDAO());
        daoToCreate.add(new ContentProductDAO());
        daoToCreate.add(new HierarchyDAO());
        daoToCreate.add(new HierarchyProductDAO());
        daoToCreate.add(new ProductDAO());
        daoToCreate.add(new ProductRoomDAO());
        daoToCreate.add(new ProfileDAO());
        daoToCreate.add(new RoomDAO());
        daoToCreate.add(new SectionDAO());
        daoToCreate.add(new TagDAO());
        daoToCreate.add(new TagGroupDAO());
        daoToCreate.add(new ContentFileTagDAO());
        daoToCreate.add(new HomebrewAnalyticsEntryDAO());
        daoToCreate.add(new MobileMessageDAO());
        daoToCreate.add(new SearchTermDAO());
        daoToCreate.add(new TranslationDAO());
        daoToCreate.add(new ApplicationLanguageDao());
        daoToCreate.add(new ContentFileLanguageDao());
        daoToCreate.add(new FormSubmissionDAO());
        daoToCreate.add(new ProductTagDAO());
        daoToCreate.add(new FileSubmissionDAO());
        return daoToCreate;
    }
}
