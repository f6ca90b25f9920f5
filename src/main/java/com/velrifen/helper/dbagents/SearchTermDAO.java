/*
 * Stores search terms and ranks content files against a typed query. Each search term row ties a
 * term and an occurrence count to a model id held in foreign_key. resultsWithTerm combines those
 * rows with ContentFileDAO matches on readable name, file name and link path, giving each matching
 * file id a weight. filesWithTerm splits the query into words and keeps the file ids every word
 * matched. It then loads those files, sums their per-word weights into a star rating from the
 * current ApplicationModel thresholds, and sorts the result. storeBatch and store write rows by
 * insert-or-update on the id.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrifen.helper.models.ApplicationModel;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.models.SearchTerm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/*
 * A data access object for search terms.
 */
public class SearchTermDAO extends VelriFenDAO
{
    public static final String KEY_ID = "_id";
    public static final String COL_MODEL = "model";
    public static final String COL_FOREIGN_KEY = "foreign_key";
    public static final String COL_TERM= "term";
    public static final String COL_COUNT = "count";
    public static final String COL_MANUAL_ENTRY = "manual_entry";
    public static final String COL_LAST_UPDATED = "last_updated";

    /**
     * A query equal to this token skips weighting: filesWithTerm then returns the files from
     * ContentFileDAO.getContentFilesByLastUpdated, without star counts and unsorted.
     */
    public static final String UPDATED_TOKEN = "*UPDATED*";

    public static final String TABLE = "table_searchterm";

    /**
     * Maps column name to SQLite type in put order and is returned by getFieldTypes; count and
     * manual_entry are declared TEXT, so numbers and booleans are held as strings.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<>();

    public SearchTermDAO() {
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_MODEL, "TEXT");
        fieldTypes.put(COL_FOREIGN_KEY, "TEXT");
        fieldTypes.put(COL_TERM, "TEXT");
        fieldTypes.put(COL_COUNT, "TEXT");
        fieldTypes.put(COL_MANUAL_ENTRY, "TEXT");
        fieldTypes.put(COL_LAST_UPDATED, "TEXT");
    }

    //=========================================================================
    // Methods to retrieve a specific search term by ids
    //=========================================================================

    public static SearchTerm getSearchTermByID(Context context, String not_id) {
        SearchTerm term = null;
        VelriFenDatabaseHelper database = null;
        Cursor c = null;
        try {
            database =  VelriFenDatabaseHelper.getInstance(context);
            // Matches on foreign_key, not _id, and returns the first term attached to that model
            // id, or null when none matches or the query throws.
            c = database.getReadableDatabase().query(TABLE,
                    new String[] { KEY_ID, COL_MODEL, COL_FOREIGN_KEY, COL_TERM, COL_COUNT, COL_MANUAL_ENTRY, COL_LAST_UPDATED },
                    COL_FOREIGN_KEY + "=?",
                    new String[] { not_id }, null, null, null);

            if (c.moveToFirst()) {
                term = new SearchTerm();
                // Columns are read by position, so these indexes must follow the order of the
                // projection above.
                term.setId(c.getString(0));
                term.setModel(c.getString(1));
                term.setForeign_key(c.getString(2));
                term.setTerm(c.getString(3));
                term.setCount(c.getString(4));
                term.setManual_entry(c.getString(5));
                term.setLast_updated(c.getString(6));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return term;
    }

    public static List<SearchTerm> getSearchTermWithQuery(Context context, String queryString, String selection) {
        Cursor c = null;
        List<SearchTerm> terms = new ArrayList<>();

        try {
            VelriFenDatabaseHelper database = VelriFenDatabaseHelper.getInstance(context);

            //Sort by count.  we limit search results to 250 total.

            c = database.getReadableDatabase().query(TABLE,
                    new String[] { KEY_ID, COL_MODEL, COL_FOREIGN_KEY, COL_TERM, COL_COUNT, COL_MANUAL_ENTRY, COL_LAST_UPDATED },
                    queryString,
                    new String[] { selection }, null, null, "CAST(" + COL_COUNT + " AS INTEGER) DESC", "250");

            while (c.moveToNext()) {
                SearchTerm term = new SearchTerm();
                term.setId(c.getString(0));
                term.setModel(c.getString(1));
                term.setForeign_key(c.getString(2));
                term.setTerm(c.getString(3));
                term.setCount(c.getString(4));
                term.setManual_entry(c.getString(5));
                term.setLast_updated(c.getString(6));

                terms.add(term);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return terms;
    }

    public static List<HashMap<String, Object>> resultsWithTerm(Context c, String query) {
        //1. query for search terms matching query
        //2. query for file_name, link_name, readable_name containing query
        //3. return

        ApplicationModel application = ApplicationModel.getCurrentApplication();

        // Wraps the word for a substring LIKE match, e.g. "pump" becomes "%pump%".
        query = "%"+query+"%";

        String emptyString = "0";
        // Manual entries are the keyword matches; the next query takes automatic terms with a
        // count, which later add that count to the weight.
        List<SearchTerm> keywordMatches = getSearchTermWithQuery(c, " (" + COL_MODEL + " = 'ContentFile' AND " + COL_MANUAL_ENTRY + " = 'true') AND (" + COL_TERM + " LIKE ?)", query);
        List<String> keywordMatchesIds = modelIds(keywordMatches);
        List<SearchTerm> searchTerms = getSearchTermWithQuery(c, " (" + COL_MODEL + " = 'ContentFile' AND " + COL_MANUAL_ENTRY + " = 'false' AND " + COL_COUNT + " > " + emptyString + ") AND (" + COL_TERM + " LIKE ?)", query);
        List<String> termIds = modelIds(searchTerms);
        List<String> displayNameIds = ContentFileDAO.fileIds(ContentFileDAO.getContentFileWithQuery(c, "(readable_name LIKE ?)", query));
        List<String> fileNameIds = ContentFileDAO.fileIds(ContentFileDAO.getContentFileWithQuery(c, "(file_name LIKE ?)", query));
        List<String> linkPathIds = ContentFileDAO.fileIds(ContentFileDAO.getContentFileWithQuery(c, "(link_path LIKE ?)", query));

        // A set, so a file found by several lookups appears once, and each lookup that found it
        // adds its own share below.
        Set<String> sObjectIds = new HashSet<>();
        sObjectIds.addAll(keywordMatchesIds);
        sObjectIds.addAll(termIds);
        sObjectIds.addAll(displayNameIds);
        sObjectIds.addAll(fileNameIds);
        sObjectIds.addAll(linkPathIds);

        List<HashMap<String, Object>> result = new ArrayList<>();

        //weight calculation.
        for (String not_id : sObjectIds) {
            // Worked example: with keyword weight 10 and filename weight 5, a file whose keyword
            // and file name both match and whose automatic term count is 4 gets 10 + 5 + 4 = 19. A
            // link path match also adds the filename weight, and is_meta stays true once any
            // metadata lookup matched.
            int weight = 0;
            HashMap<String, Object> searchMap = defaultSearchTermMap(not_id);

            if (keywordMatchesIds.contains(not_id)) {
                searchMap.put("is_keyword", true);
                weight += application.getSearchWeightKeyword();
            }
            if (displayNameIds.contains(not_id)) {
                searchMap.put("is_meta", true);
                weight += application.getSearchWeightDisplayName();
            }
            if (fileNameIds.contains(not_id)) {
                searchMap.put("is_meta", true);
                weight += application.getSearchWeightFilename();
            }
            if (linkPathIds.contains(not_id)) {
                searchMap.put("is_meta", true);
                weight += application.getSearchWeightFilename();
            }

            SearchTerm term = null;
            // With no break, the last term in searchTerms with this foreign key wins; that list is
            // sorted by count descending, so it is the lowest-count match among those returned.
            for (SearchTerm searchTerm : searchTerms) {
                if (searchTerm.getForeign_key().equals(not_id)) {
                   term = searchTerm;
                }
            }

            // Only a positive count is recorded; otherwise is_occurence keeps the 0 set by
            // defaultSearchTermMap.
            if (term != null && Integer.parseInt(term.getCount()) > 0) {
                searchMap.put("is_occurence", Integer.valueOf(Integer.parseInt(term.getCount())));
                weight += Integer.parseInt(term.getCount());
            }

            searchMap.put("result_weight", weight);
            result.add(searchMap);
        }

        return result;
    }

    public static List<HashMap<String, Object>> filesWithTerm(Context c, String query) {
        ApplicationModel application = ApplicationModel.getCurrentApplication();
        // Splits on single spaces so each word is searched on its own; the update token has no
        // space and stays one word.
        String[] fields = query.split(" ");

        //result will be an array of ALL of the fileIDs that match.
        List<List<HashMap<String, Object>>> perWordTypes = new ArrayList<>();

        for (String field : fields) {
            // Each word runs the five lookups of resultsWithTerm, so a three-word query runs
            // fifteen queries.
            List<HashMap<String, Object>> res = resultsWithTerm(c, field);
            perWordTypes.add(res);
        }

        List<String> favFileIds = new ArrayList<>();
        for (List<HashMap<String, Object>> perWordType : perWordTypes) {
            // The first word's ids seed the list, and each later word keeps only the ids it also
            // matched, so a word with no match leaves none.
            if (perWordType == perWordTypes.get(0))
                favFileIds.addAll(modelIdsFromMap(perWordType));
            else
                favFileIds.retainAll(modelIdsFromMap(perWordType));

        }

        //go through each fileID.
        //result will be each matching file.

        List<ContentFile> files;
        // Either branch yields the files that are then filtered by isUnsearchable.
        if (query.equals(UPDATED_TOKEN))
            files = ContentFileDAO.getContentFilesByLastUpdated(c, 100);
        else
            files = ContentFileDAO.getContentFileForIDs(c, favFileIds);

        List<HashMap<String, Object>> result = new ArrayList<>();
        for (ContentFile file : files) {
            if (!file.isUnsearchable())
            {

                HashMap<String, Object> mapPerFile = defaultSearchTermDictWithFile(file);
                int fileWeight = 0;
                int fileOccurence = 0;

                // For the token query the file is added with only its default flags, with no
                // weight or star count.
                if (query.equals(UPDATED_TOKEN))
                    result.add(mapPerFile);
                else
                {
                    for (List<HashMap<String, Object>> perQuery : perWordTypes) {

                        // A word with no map for this file is skipped. Every map it does find has
                        // both flags, is_occurence and result_weight set, so the casts below find
                        // values.
                        HashMap<String, Object> perQueryMap = mapFromId(perQuery, file.getId());
                        if (perQueryMap == null)
                            continue;

                        if ((boolean) perQueryMap.get("is_keyword"))
                            mapPerFile.put("is_keyword", true);

                        if ((boolean) perQueryMap.get("is_meta"))
                            mapPerFile.put("is_meta", true);

                        fileOccurence += (int) perQueryMap.get("is_occurence");
                        fileWeight += (int) perQueryMap.get("result_weight");
                    }

                    mapPerFile.put("result_weight", fileWeight);
                    mapPerFile.put("is_occurence", fileOccurence);


                    // Thresholds are checked from highest down with strict greater-than. With
                    // star3 30, star2 20, star1 10 and minimum 0, weights 25 and 30 both get 2
                    // stars, while weight 0 is left out of the result.
                    if (fileWeight > application.getSearchWeightStar3())
                    {
                        mapPerFile.put("star_count", 3);
                        result.add(mapPerFile);
                    }
                    else if (fileWeight > application.getSearchWeightStar2())
                    {
                        mapPerFile.put("star_count", 2);
                        result.add(mapPerFile);
                    }
                    else if (fileWeight > application.getSearchWeightStar1())
                    {
                        mapPerFile.put("star_count", 1);
                        result.add(mapPerFile);
                    }
                    else if (fileWeight > application.getSearchWeightMinimum())
                    {
                        mapPerFile.put("star_count", 0);
                        result.add(mapPerFile);
                    }
                }
            }
        }

        // Token results keep the order the DAO returned.
        if (!query.equals(UPDATED_TOKEN))
            Collections.sort(result, new CountWeightComparator());

        return result;
    }

    private static HashMap<String, Object> mapFromId(List<HashMap<String, Object>> maps, String id) {
        for (HashMap<String, Object> map : maps) {
            // Returns the first map whose modelID equals id, or null when none does.
            if (map.get("modelID").equals(id))
                return map;
        }
        return null;
    }

    /* Sorts by star count, then by result weight, both descending */
    static class CountWeightComparator implements Comparator<HashMap<String, Object>> {
        @Override
        public int compare(HashMap<String, Object> map1, HashMap<String, Object> map2) {
            // Negative when map1 has more stars, so higher counts sort first; stars 3 and 2 give 2
            // - 3 = -1, putting map1 ahead. Ties are broken by weight the same way.
            int c1 = (Integer) map2.get("star_count") - (Integer) map1.get("star_count");
            return (c1 == 0) ? (Integer) map2.get("result_weight") - (Integer) map1.get("result_weight") : c1;
        }
    }

    private static List<String> modelIdsFromMap(List<HashMap<String, Object>> terms) {
        List<String> ids = new ArrayList<>();
        for (HashMap<String, Object> term : terms)
            ids.add(term.get("modelID").toString());

        return ids;
    }

    /**
     * Collects the model id each term points to, taken from its foreign_key.
     */
    private static List<String> modelIds(List<SearchTerm> terms) {
        List<String> ids = new ArrayList<>();
        for (SearchTerm term : terms)
            ids.add(term.getForeign_key());

        return ids;
    }

    /**
     * Base map for one result, with both flags false and is_occurence 0. result_weight and
     * star_count are added later, and filesWithTerm casts these flags, so the defaults must stay
     * present.
     */
    private static HashMap<String, Object> defaultSearchTermMap(String not_id) {
        HashMap<String, Object> searchTermFileHashMap = new HashMap<>();
        searchTermFileHashMap.put("model", "ContentFile");
        searchTermFileHashMap.put("modelID", not_id);
        searchTermFileHashMap.put("is_keyword", false);
        searchTermFileHashMap.put("is_meta", false);
        searchTermFileHashMap.put("is_occurence", 0);
        return searchTermFileHashMap;
    }

    private static HashMap<String, Object> defaultSearchTermDictWithFile(ContentFile file) {
        HashMap<String, Object> searchTermFileHashMap = defaultSearchTermMap(file.getId());
        // Carries the ContentFile itself under "object" next to the default fields.
        searchTermFileHashMap.put("object", file);
        return searchTermFileHashMap;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    public static int storeBatch(Context context, List<SearchTerm> mSearchTerms) {
        VelriFenDatabaseHelper dbHelper = VelriFenDatabaseHelper.getInstance(context);
        // All rows go into one transaction on the writable database. setTransactionSuccessful is
        // reached only after every row is written, so an exception in any insert makes
        // endTransaction roll back the whole batch and propagates without a count.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        int numberOfItems = 0;
        Timber.d("Beginning to sync " + mSearchTerms.size() + " terms");
        long time = new Date().getTime();
        try {
            // Iterate through all the terms and add them to the search term table
            for(SearchTerm searchTerm : mSearchTerms) {

                ContentValues values = new ContentValues();
                values.put(KEY_ID, searchTerm.getId());
                values.put(COL_MODEL, searchTerm.getModel());
                values.put(COL_FOREIGN_KEY, searchTerm.getForeign_key());
                values.put(COL_TERM, searchTerm.getTerm());
                values.put(COL_COUNT, searchTerm.getCount());
                values.put(COL_MANUAL_ENTRY, searchTerm.getManual_entry());
                values.put(COL_LAST_UPDATED, searchTerm.getLast_updated());

                insertOrUpdateWithDB(sqLiteDatabase, TABLE, values, KEY_ID);

                // Counts the rows written; when the transaction commits, the result equals the
                // list size.
                numberOfItems++;

            }
            sqLiteDatabase.setTransactionSuccessful();
        }
        finally
        {
            sqLiteDatabase.endTransaction();
            // Logs the elapsed milliseconds whether or not the batch committed.
            Timber.d("Batch took " + (new Date().getTime() - time));
        }
        return numberOfItems;
    }


    public long store(Context context, SearchTerm item) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, item.getId());
        values.put(COL_MODEL, item.getModel());
        values.put(COL_FOREIGN_KEY, item.getForeign_key());
        values.put(COL_TERM, item.getTerm());
        values.put(COL_COUNT, item.getCount());
        values.put(COL_MANUAL_ENTRY, item.getManual_entry());
        values.put(COL_LAST_UPDATED, item.getLast_updated());

        // Single-row form of storeBatch through insertOrUpdate, without the explicit transaction
        // storeBatch opens.
        return insertOrUpdate(context, TABLE, values, KEY_ID);
    }

    public List<String> getListOfStoredIDs(Context context) {
        // Reads every value of the id column through the inherited getColumnValues.
        return getColumnValues(context, TABLE, KEY_ID);
    }

    public void deleteEntriesFromList(Context context, List<String> queueIDs) {
        // Deletes the rows whose id appears in queueIDs, through the inherited helper.
        removeAllEntriesFromList(context, TABLE, KEY_ID, queueIDs);
    }

}
