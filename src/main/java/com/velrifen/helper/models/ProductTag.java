/*
 * Links a product to a tag, and decides which products pass the current tag filter. filterTagFiles
 * keeps, in input order, each product that doesTagFilterAllowFile accepts. That check reads the
 * product's tag ids from ProductTagDAO and the matching tags from TagDAO. Storage and id cleanup
 * use ProductTagDAO the same way the other models use their DAOs.
 */
package com.velrifen.helper.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.ProductTagDAO;
import com.velrifen.helper.dbagents.TagDAO;

import java.util.ArrayList;
import java.util.List;

public class ProductTag extends SSBaseModel {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("tag_id")
    private String tagId;

    public void writeToDataBase(Context context) {
        ProductTagDAO productTagDAO = new ProductTagDAO();
        productTagDAO.store(context, this);
    }

    public void log() {
        Log.d("id", "" + this.id);
        Log.d("productId", "" + this.productId);
        Log.d("tagId", "" + this.tagId);
    }

    // database calls
    public static List<String> getListOfProductTagsIDs(Context context) {
        ProductTagDAO productTagDAO = new ProductTagDAO();
        return productTagDAO.getListOfStoredIDs(context);
    }

    public static void deleteUnwantedEntries(Context context, List<String> productTagsToDelete) {
        ProductTagDAO productTagDAO = new ProductTagDAO();
        productTagDAO.deleteEntriesFromList(context, productTagsToDelete);
    }


    /**
     * get the list of files which match the filter criteria
     *
     * @param context
     * @param files
     * @return
     */
    public static List<Product> filterTagFiles(Context context, List<Product> files) {
        // Builds a new list, leaving the input list unchanged and keeping the order of the
        // products that pass.
        List<Product> output = new ArrayList<>();
        for (Product file : files) {
            if (doesTagFilterAllowFile(context, file)) {
                output.add(file);
            }
        }
        return output;
    }

    /**
     * Decide whether to allow the file based on the current tag filter
     *
     * @param context
     * @param file
     * @return
     */
    public static boolean doesTagFilterAllowFile(Context context, Product file) {
        // A product with no tags, or with a null tag list, always passes. A tagged product passes
        // only if at least one of its tags is ticked: with tags a and b, it passes when only b is
        // ticked and fails when neither is.
        boolean output = true;
        List<String> fileTagIDs = ProductTagDAO.getTagsForFileID(context, file.getId());
        if (fileTagIDs != null && fileTagIDs.size() != 0) {
            output = false;
            //check to see if current file's tags match to atleast one of the ticked tags;
            List<Tag> ticked = TagDAO.getTagsForIDs(context, fileTagIDs, true);
            for (Tag tick : ticked) {
                if (tick.isTicked()) {
                    output = true;
                    break;
                }
            }
        }
        return output;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
