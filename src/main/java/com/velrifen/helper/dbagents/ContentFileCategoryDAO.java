/*
 * Maintains the link table between content files and categories and queries it in both directions.
 * store hands its values to the base insertOrUpdate keyed on the id, and the sync contract's id
 * listing and bulk deletion go to the same base helpers. The lookups return de-duplicated id
 * lists: the categories of one file, the files of one category, and the categories of a set of
 * files. The localised file lookup first resolves the preferred language to a language id and
 * joins against the file-language table. When that join yields nothing, it falls back to the
 * lookup that ignores language.
 */
package com.velrifen.helper.dbagents;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrifen.helper.dbagents.clients.AppDatabaseClients;
import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.ApplicationLanguage;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.models.ContentFileCategory;
import com.velrifen.helper.translation.UserTranslationsManager;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContentFileCategoryDAO extends VelriFenDAO implements ContentSyncDelegate<ContentFileCategory> {

    public static final String TABLE = "table_content_file_category";
    public static final String KEY_ID = "_id";
    public static final String COL_CONTENT_ID = "content_id";
    public static final String COL_CATEGORY_ID = "category_id";
    public static final String COL_ORDER = "_order";

    /**
     * Maps each column name to its SQLite type, kept in put order: the id as INTEGER PRIMARY KEY,
     * then the two linked ids and the order as TEXT.
     */
    public LinkedHashMap<String, String> fieldTypes;

    public ContentFileCategoryDAO(){
        fieldTypes = new LinkedHashMap<>();
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_CONTENT_ID, "TEXT");
        fieldTypes.put(COL_CATEGORY_ID, "TEXT");
        fieldTypes.put(COL_ORDER, "TEXT");
    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return this.fieldTypes;
    }

    @Override
    public long store(Context context, ContentFileCategory object) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, object.getId());
        values.put(COL_CONTENT_ID, object.getContentId());
        values.put(COL_CATEGORY_ID, object.getContentCategoryId());
        values.put(COL_ORDER, object.getOrder());

        // insertOrUpdate decides on KEY_ID whether this is a new row. Unlike
        // ContentCategoryDAO.store, there is no timestamp comparison and no extra flag.
        return insertOrUpdate(context, TABLE, values, KEY_ID);
    }

    @Override
    public List<String> getListOfStoredIDs(Context context) {
        return VelriFenDAO.getColumnValues(context, TABLE, KEY_ID);
    }

    @Override
    public void deleteEntriesFromList(Context context, List<String> idsToDelete) {
        removeAllEntriesFromList(context, TABLE, KEY_ID, idsToDelete);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    /**
     * Returns the distinct category ids linked to one content id, in the order the cursor yields
     * them. The list is created at the top of the try, so a failing query returns an empty list
     * rather than null. The contains check scans the list for every row, so n rows cost up to n
     * squared comparisons.
     */
    public static List<String> getFileCategoryIds(Context context, String classID) {

        SQLiteDatabase database;
        Cursor cursor = null;
        List<String> categoryListForClassID = null;

        try {
            categoryListForClassID = new ArrayList<>();
            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            // The selection spells the column as content_id, the same name as COL_CONTENT_ID.
            cursor = database.query(TABLE, new String[]{COL_CATEGORY_ID}, "content_id = ?",
                    new String[]{classID}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String catId = cursor.getString(cursor.getColumnIndex(COL_CATEGORY_ID));
                    if (!categoryListForClassID.contains(catId)) {
                        categoryListForClassID.add(catId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return categoryListForClassID;
    }


    /**
     * Returns the content ids in a category that have a language row for the user's preferred
     * language. The language is resolved through HelperUtil.appContext rather than the context
     * argument, and only the first matching language's id is used. When isContentLocalised is
     * false or no language matches, languageId stays as initialised and is bound unchanged.
     */
    public static List<String> getCategoryFileIDs(Context context, String categoryId, boolean isContentLocalised) {

        // First retrieve the language associated with the language preferred now
        String languageId = "";
        if (isContentLocalised) {
            UserTranslationsManager translationsManager = UserTranslationsManager.getInstance((Application) HelperUtil.appContext);

            List<ApplicationLanguage> applicationLanguages = AppDatabaseClients.getApplicationLanguageClient(
                    HelperUtil.appContext).getLanguage(translationsManager.getPreferredLocaleCode());

            // An empty language list leaves languageId unchanged; get(0) is reached only when
            // there is at least one entry.
            if(applicationLanguages.size() > 0){
                languageId = applicationLanguages.get(0).getId();
            }
        }

        SQLiteDatabase database;
        Cursor cursor = null;
        List<String> fileIDListForCategoryID = null;

        try {
            fileIDListForCategoryID = new ArrayList<>();
            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            // SELECT * returns the columns of both joined tables, and content_id is then read by
            // name. A file with several matching language rows shows up once per row, and the
            // contains check below collapses these repeats.
            String sql = "SELECT * from table_content_file_category " +
                        "INNER JOIN table_content_file_language " +
                        " ON " +
                        "table_content_file_language.content_file_id" +
                            " = table_content_file_category.content_id " +
                        "WHERE " +
                            "table_content_file_language.application_language_id" +
                            " = ? " + "AND " + "table_content_file_category." + "category_id "+
                            "= ?";

            // The arguments bind to the two placeholders in order: the language id first, then the
            // category id.
            cursor = database.rawQuery(sql, new String[]{languageId, categoryId});

            if (cursor.moveToFirst()) {
                do {
                    String contentId = cursor.getString(cursor.getColumnIndex(COL_CONTENT_ID));
                    if (!fileIDListForCategoryID.contains(contentId)) {
                        fileIDListForCategoryID.add(contentId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Check if the list is empty, again do an overall look up for all content files
        if(fileIDListForCategoryID.size() == 0){
            // For example, a category whose files have no language row for the current language
            // gives an empty join, so the two-argument overload returns every file id in the
            // category instead. A join that failed and was caught also arrives here with an empty
            // list.
            return getCategoryFileIDs(context, categoryId);
        }

        return fileIDListForCategoryID;
    }

    /**
     * Language-independent form: returns the distinct content ids linked to the category, read
     * from this table alone. The list is empty when nothing matches or the query fails.
     */
    public static List<String> getCategoryFileIDs(Context context, String categoryId) {

        SQLiteDatabase database;
        Cursor cursor = null;
        List<String> fileIDListForCategoryID = null;

        try {
            fileIDListForCategoryID = new ArrayList<>();
            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            cursor = database.query(TABLE, new String[]{COL_CONTENT_ID},
                    COL_CATEGORY_ID + " = ?",
                    new String[]{categoryId}, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    String contentId = cursor.getString(cursor.getColumnIndex(COL_CONTENT_ID));
                    if (!fileIDListForCategoryID.contains(contentId)) {
                        fileIDListForCategoryID.add(contentId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return fileIDListForCategoryID;
    }

    /**
     * Maps a list of content files to the distinct ids of their categories, using one query whose
     * condition is built by VelriFenDAO.WhereClause over all the file ids. A null list makes
     * fetchChildIDs throw inside the try; the catch absorbs it, so the result is an empty list.
     */
    public static List<String> getParentCategoryIDs(Context context, List<ContentFile> relevantClasses) {
        SQLiteDatabase database;
        Cursor cursor = null;
        List<String> catIds = null;

        try {
            catIds = new ArrayList<>();
            List<String> contentfileIds = fetchChildIDs(relevantClasses);

            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            VelriFenDAO.WhereClause whereClause = new VelriFenDAO.WhereClause(
                    ContentFileCategoryDAO.COL_CONTENT_ID,
                    "=",
                    contentfileIds);

            // getPrefix supplies the selection text and getCondValues the values bound into it.
            cursor = database.query(TABLE, new String[]{COL_CATEGORY_ID}, whereClause.getPrefix(),
                    whereClause.getCondValues(), null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    String catId = cursor.getString(cursor.getColumnIndex(COL_CATEGORY_ID));
                    if (!catIds.contains(catId)) {
                        catIds.add(catId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return catIds;
    }

    /**
     * Collects each file's id in list order and keeps duplicates. A null element in the list
     * throws here.
     */
    private static List<String> fetchChildIDs(List<ContentFile> relevantClasses) {
        List<String> childClassIds = new ArrayList<>();

        for (ContentFile childClass : relevantClasses) {
            childClassIds.add(childClass.getId());
        }

        return childClassIds;
    }

}
