/*
 * Gson fills these fields from JSON: content_id and product_id through their annotated keys, and
 * order under its own field name. The class offers only getters. order is kept as text, so a
 * caller that sorts by it must parse it.
 */
package com.velrifen.helper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Links one content file to one product, with its order.
 */
public class ContentProduct extends SSBaseModel {

    @Expose
    @SerializedName("content_id")
    private String contentId;
    @Expose
    @SerializedName("product_id")
    private String productId;
    @Expose
    private String order;

    public String getContentId() {
        return contentId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrder() {
        return order;
    }
}
