/*
 * Links a product to a room with a position, is filled from JSON through the Gson annotations, and
 * is stored through ProductRoomDAO. The static methods list stored ids and delete entries by id.
 * compareTo orders links by order read as an integer.
 */
package com.velrifen.helper.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.ProductRoomDAO;

import java.util.List;

public class ProductRoom extends SSBaseModel implements Comparable<ProductRoom> {

    @Expose
    @SerializedName("room_id")
    private String roomId;
    @Expose
    @SerializedName("product_id")
    private String productId;
    @Expose
    private String order;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    // database methods
    public void writeToDataBase(Context context) {
        ProductRoomDAO productRoomDAO = new ProductRoomDAO();
        productRoomDAO.store(context, this);
    }

    @Override
    public int compareTo(ProductRoom productRoom) {
        int myOrder    = 0;
        int otherOrder = 0;
        try
        {
            // Same scheme as HierarchyProduct: the comparison is numeric, so "2" sorts before
            // "10". When a value fails to parse, the ints keep what was parsed so far; for
            // example, "5" against null gives 5 versus 0 and returns 1.
            myOrder    = Integer.parseInt(this.getOrder());
            otherOrder = Integer.parseInt(productRoom.getOrder());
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

    public void log() {
        // Logs the id under one tag, then the product, room and order together on one line.
        Log.d("ProductRoom Log",this.id);
        Log.d("detail", "ProductId:" + this.productId + " roomID:" + this.roomId + " order:" + this.order);
    }

    // database calls
    public static List<String> getListOfProductRoomIDs(Context context){
        ProductRoomDAO productRoomDAO = new ProductRoomDAO();
        return productRoomDAO.getListOfStoredIDs(context);
    }

    public static void deleteUnwantedEntries(Context context, List<String> productRoomToDelete) {
        ProductRoomDAO productRoomDAO = new ProductRoomDAO();
        productRoomDAO.deleteEntriesFromList(context,productRoomToDelete);
    }


}
