/*
 * Holds one product's placement in a hierarchy (the product, the hierarchy, the parent entry and a
 * position) and is filled from JSON through the Gson annotations. Each instance writes itself
 * through HierarchyProductDAO with writeToDataBase. The static methods list the stored ids and
 * delete stored entries by id. compareTo sorts entries by the integer value of order.
 */
package com.velrifen.helper.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.HierarchyProductDAO;

import java.util.List;

/**
 * Struct to hold details for a hierarchy product
 */
public class HierarchyProduct extends SSBaseModel implements Comparable<HierarchyProduct> {

    @Expose
    @SerializedName("product_id")
    private String productId;
    @Expose
    @SerializedName("hierarchy_id")
    private String  hierarchyId;
    @Expose
    @SerializedName("parent_hierarchy_product_id")
    private String  parentHierarchyProductId;
    /**
     * Kept as a string, but compareTo parses it as a decimal integer, so only digit strings give a
     * meaningful sort position.
     */
    @Expose
    private String  order;
    @Expose
    private String updated;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getHierarchyId() {
        return hierarchyId;
    }

    public void setHierarchyId(String hierarchyId) {
        this.hierarchyId = hierarchyId;
    }

    public String getParentHierarchyProductId() {
        return parentHierarchyProductId;
    }

    public void setParentHierarchyProductId(String parentHierarchyProductId) {
        this.parentHierarchyProductId = parentHierarchyProductId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    // database methods
    /**
     * Write this entry to the database
     * @param context
     */
    public void writeToDataBase(Context context) {
        // A new DAO is created on each call, and the model keeps no DAO state between calls.
        HierarchyProductDAO hierarchyProductDAO = new HierarchyProductDAO();
        hierarchyProductDAO.store(context,this);
    }

    @Override
    public int compareTo(HierarchyProduct hierarchyProduct) {
        // Both start at 0 so that a parse failure still leaves a defined value. If this order is
        // "3" and the other is "abc", myOrder is 3 and otherOrder stays 0, giving 1. If this order
        // fails to parse, both stay 0 and the result is 0. A null order also fails parseInt and is
        // caught.
        int myOrder    = 0;
        int otherOrder = 0;
        try
        {
            // Numeric comparison puts "9" before "10", whereas comparing the strings would put
            // "10" first.
            myOrder    = Integer.parseInt(this.getOrder());
            otherOrder = Integer.parseInt(hierarchyProduct.getOrder());
        }
        catch (Throwable e)
        {
            if (myOrder < otherOrder) return -1;
            if (myOrder == otherOrder) return 0;
            if (myOrder > otherOrder) return 1;
        }
        if (myOrder < otherOrder) return -1;
        if (myOrder == otherOrder) return 0;
        if (myOrder > otherOrder) return 1;

        return 0;
    }

    // static methods to access the database
    /**
     * get a list of the hierarchy products ids stored in the database
     * @param context
     * @return
     */
    public static List<String> getListOfHIerarchyProductIDs(Context context) {
        // Returns only ids; callers that need full entries must load them separately.
        HierarchyProductDAO hierarchyProductDAO = new HierarchyProductDAO();
        return hierarchyProductDAO.getListOfStoredIDs(context);
    }

    /**
     * Delete a list of hierarchy products from the database
     * @param context
     * @param hierarchyProductsToDelete
     */
    public static void deleteUnwantedEntries(Context context, List<String> hierarchyProductsToDelete) {
        HierarchyProductDAO hierarchyProductDAO = new HierarchyProductDAO();
        hierarchyProductDAO.deleteEntriesFromList(context,hierarchyProductsToDelete);
    }

}
