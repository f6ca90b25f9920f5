/*
 * Gson model for one translated text. All five fields are strings; foreignKey is read from
 * foreign_key. After construction the fields can only be read.
 */
package com.velrifen.helper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The text of one field of one model (foreign_key = its id) in one locale, e.g. locale "deu",
 * model "Product", field "productName".
 */
public class Translation extends SSBaseModel {

    @Expose
    private String locale;
    @Expose
    private String model;
    @Expose
    @SerializedName("foreign_key")
    private String foreignKey;
    @Expose
    private String field;
    @Expose
    private String content;

    /**
     * Gson can use this no-argument constructor to create an instance before it fills the fields
     * from JSON.
     */
    public Translation() {
    }

    /**
     * Builds a translation in code. id is the field inherited from SSBaseModel and is set
     * directly, because this class has no setter for it.
     */
    public Translation(String id, String locale, String model, String foreignKey, String field, String content) {
        this.id = id;
        this.locale = locale;
        this.model = model;
        this.foreignKey = foreignKey;
        this.field = field;
        this.content = content;
    }

    public String getLocale() {
        return locale;
    }

    public String getModel() {
        return model;
    }

    public String getForeignKey() {
        return foreignKey;
    }

    public String getField() {
        return field;
    }

    public String getContent() {
        return content;
    }
}
