/*
 * Holds one search term row linking a term string to another model's record by model type and
 * foreign key. writeToDataBase saves the instance through SearchTermDAO, and deleteUnwantedEntries
 * removes stored rows by ID. The inherited base model supplies the id.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.velrifen.helper.dbagents.SearchTermDAO;

import java.util.List;

public class SearchTerm extends SSBaseModel {
    /**
     * Key strings named for search result fields. Nothing in this class reads them, so changing a
     * value affects whatever code stores or reads results under that key.
     */
    public static final String SEARCH_TERM_RESULT_KEY_META = "is_meta";
    public static final String SEARCH_TERM_RESULT_KEY_OCCURENCE = "is_occurence";
    public static final String SEARCH_TERM_RESULT_KEY_KEYWORD = "is_keyword";
    public static final String SEARCH_TERM_RESULT_KEY_STAR_COUNT = "star_count";
    public static final String SEARCH_TERM_RESULT_KEY_WEIGHT = "result_weight";
    public static final String SEARCH_TERM_RESULT_KEY_ID = "modelID";
    public static final String SEARCH_TERM_RESULT_KEY_MODEL = "model";
    public static final String SEARCH_TERM_RESULT_KEY_OBJECT = "object";

    @Expose
    private String model;   // the type of model a search term is linked to from
    @Expose
    private String foreign_key;   // the ID of the linked model
    @Expose
    private String term;
    /**
     * count, manual_entry and last_updated are all kept as raw strings, so callers must parse them
     * before doing arithmetic or comparisons.
     */
    @Expose
    private String count;
    @Expose
    private String manual_entry;
    @Expose
    private String last_updated;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getForeign_key() {
        return foreign_key;
    }

    public void setForeign_key(String foreign_key) {
        this.foreign_key = foreign_key;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getManual_entry() {
        return manual_entry;
    }

    public void setManual_entry(String manual_entry) {
        this.manual_entry = manual_entry;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    /**
     * Creates a new SearchTermDAO on every call and hands it this instance. The DAO decides how
     * the row is stored.
     */
    public void writeToDataBase(Context context) {
        new SearchTermDAO().store(context,this);
    }

    /**
     * Removes the search terms with the listed ids.
     */
    public static void deleteUnwantedEntries(Context context, List<String> unwantedIDlist) {
        new SearchTermDAO().deleteEntriesFromList(context,unwantedIDlist);
    }

}
