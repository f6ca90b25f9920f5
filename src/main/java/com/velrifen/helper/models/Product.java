/*
 * Models a dashboard product that is filled from JSON through the Gson annotations and persisted
 * through ProductDAO. Its image fields hold S3 URLs. fetchThumb and fetchBackground map such a URL
 * to a path under the app's external files directory and, if the file is already there, decode it
 * into a Bitmap; the context-taking bitmap getters run them on each call. getCategoriesWithFiles
 * loads the product's content files, filters them and groups them into categories. Sorting goes by
 * short description and then name, and equality by id.
 */
package com.velrifen.helper.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.Activities.ProductActivity;
import com.velrifen.helper.dbagents.ContentProductDAO;
import com.velrifen.helper.dbagents.ProductDAO;
import com.velrifen.helper.utilities.S3Item;

import java.io.File;
import java.util.List;

/**
 * This is a struct to contain details for a product mentioned in the dashboard
 */
public class Product extends SSBaseModel implements Comparable<Product> {
    // product lifecycle

    public void fetchThumb(Context context) {
        // The thumbnail is decoded once and then reused. While the URL is empty or the file is not
        // yet on disk, the field stays null and a later call tries again.
        try {
            if(bitmap_thumb==null){
                if(productThumb==null||productThumb.length()==0){
                    return;
                }
                S3Item.S3URL s3URL = new S3Item.S3URL(productThumb);
                // The local path is the external files directory joined with the URL's directory
                // part, with the URL's file name inside it.
                File URLFile = new File(context.getExternalFilesDir(null)+s3URL.getDir(),s3URL.getFileName());
                if(URLFile.exists()) {
                    String fileNamePath = URLFile.getAbsolutePath();
                    bitmap_thumb = BitmapFactory.decodeFile(fileNamePath);
                }
                else {
                    Log.d("yet to download","thumb");
                }
            }
        }
        catch (Exception e) {
            // Any exception from parsing the URL or reading the file is logged and swallowed, so
            // the getter returns whatever bitmap was already held, possibly null.
            Log.d("NullpointerReported","thumb");
        }
    }

    public void fetchBackground(Context context) {
        // Unlike fetchThumb, there is no cached-bitmap check, so each call decodes the file again
        // and replaces bitmap_background.
        try {
            if (productBackground==null || productBackground.length()==0) {
                return;
            }
            S3Item.S3URL s3URL = new S3Item.S3URL(productBackground);
            File URLFile = new File(context.getExternalFilesDir(null)+s3URL.getDir(),s3URL.getFileName());
            if (URLFile.exists()) {
                String fileNamePath = URLFile.getAbsolutePath();
                bitmap_background = BitmapFactory.decodeFile(fileNamePath);
            }
            else {
                Log.d("yet to download","background");
            }
        }
        catch (Exception e) {
            Log.d("NullpointerReported","background");
        }
    }


    @Expose
    private String productName;
    @Expose
    private String productShortDescription;
    @Expose
    private String productDescription;
    @Expose
    private String productThumb;
    @Expose
    private String productBackground;
    @Expose
    private String productImage;
    @Expose @SerializedName("application_id")
    private String applicationId;
    @Expose
    private String type;
    @Expose
    private String rooms;

    @Expose
    private String updated;

    private String doesThumbNeedRefresh;
    private String doesImageNeedRefresh;
    private String doesBackgroundNeedRefresh;

    // Transient caches, skipped by Gson like ContentFile's.
    private transient Bitmap bitmap_thumb;
    private transient Bitmap bitmap_productImage;
    private transient Bitmap bitmap_background;

    /**
     * Set by getCategoriesWithFiles to the product's content files, which the filters there act
     * on; each call replaces it.
     */
    private List<ContentFile> contentFiles;

    //getter setters
    public String getDoesBackgroundNeedRefresh() {
        return doesBackgroundNeedRefresh;
    }

    public void setDoesBackgroundNeedRefresh(String doesBackgroundNeedRefresh) {
        this.doesBackgroundNeedRefresh = doesBackgroundNeedRefresh;
    }

    public String getDoesImageNeedRefresh() {
        return doesImageNeedRefresh;
    }

    public void setDoesImageNeedRefresh(String doesImageNeedRefresh) {
        this.doesImageNeedRefresh = doesImageNeedRefresh;
    }

    public String getDoesThumbNeedRefresh() {
        return doesThumbNeedRefresh;
    }

    public void setDoesThumbNeedRefresh(String doesThumbNeedRefresh) {
        this.doesThumbNeedRefresh = doesThumbNeedRefresh;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductShortDescription() {
        return productShortDescription;
    }

    public void setProductShortDescription(String productShortDescription) {
        this.productShortDescription = productShortDescription;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductThumb() {
        return productThumb;
    }

    public void setProductThumb(String productThumb) {
        this.productThumb = productThumb;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getRooms() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getProductBackground() {
        return productBackground;
    }

    public void setProductBackground(String productBackground) {
        this.productBackground = productBackground;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void writeToDataBase(Context context) {
        ProductDAO productDAO = new ProductDAO();
        productDAO.store(context,this);
    }

    public void log() {
        Log.d("id", "" + this.id);
        Log.d("name", "" + this.productName);
        Log.d("shortDesc", "" + this.productShortDescription);
        Log.d("desc", "" + this.productDescription);
        Log.d("thumb", "" + this.productThumb);
        Log.d("background", "" + this.productBackground);
        Log.d("type", "" + this.type);
        Log.d("rooms", "" + this.rooms);
    }

    /**
     * Reads from disk first when nothing is cached, and returns null until the thumbnail file
     * exists locally.
     */
    public Bitmap getBitmap_thumb(Context context) {
        fetchThumb(context);
        return bitmap_thumb;
    }

    public void setBitmap_thumb(Bitmap bitmap_thumb) {
        this.bitmap_thumb = bitmap_thumb;
    }

    public Bitmap getBitmap_background(Context context) {
        fetchBackground(context);
        return bitmap_background;
    }

    public void setBitmap_background(Bitmap bitmap_background) {
        this.bitmap_background = bitmap_background;
    }

    /**
     * No disk lookup happens here: the product image bitmap is only what setBitmap_productImage
     * stored.
     */
    public Bitmap getBitmap_productImage() {
        return bitmap_productImage;
    }

    public void setBitmap_productImage(Bitmap bitmap_productImage) {
        this.bitmap_productImage = bitmap_productImage;
    }

    @Override
    public int compareTo(Product product) {
        // Equal short descriptions fall back to productName, and a null short description sorts
        // before a non-null one. Two nulls compare by productName, which then must be non-null.
        // Example: ("A", "Zed") precedes ("B", "Abe"), and (null, "Zed") precedes both.
        if(this.getProductShortDescription()!=null && product.getProductShortDescription()!=null) {
            if(this.getProductShortDescription().equals(product.getProductShortDescription())) {
                return this.productName.compareTo(product.productName);
            } else {
                return this.productShortDescription.compareTo(product.productShortDescription);
            }
        }
        else {
            if (this.getProductShortDescription() != null && product.getProductShortDescription() == null) {
                return 1;
            } else if (product.getProductShortDescription() != null && this.getProductShortDescription() == null){
                return -1;
            } else {
                return this.productName.compareTo(product.productName);
            }
        }
    }


    @Override
    public boolean equals(Object obj) {
        // Matches on id like SSBaseModel.equals, but via instanceof any Product instance qualifies
        // rather than only the exact same class. Any other type is never equal.
        if(obj instanceof Product) {
            Product other = (Product) obj;
            return this.getId().equals(other.getId());
        }
        return false;
    }


    public List<ContentCategory> getCategoriesWithFiles(Context context)
    {
        Log.d(ProductActivity.TAG, "started function");

        Log.d(ProductActivity.TAG, "started getContentFilesForProductID");
        // The result is also kept in contentFiles. The filter calls below use no return value, so
        // their effect comes through this list.
        contentFiles = ContentProductDAO.getContentFilesForProductID(context,this.getId());
        Log.d(ProductActivity.TAG, "completed getContentFilesForProductID");
        Log.d(ProductActivity.TAG, "started filterDeleted");
        ContentFile.filterDeletedFiles(contentFiles);
        Log.d(ProductActivity.TAG, "completed filterDeleted");
        Log.d(ProductActivity.TAG, "started filterUnsupported");
        Log.d(ProductActivity.TAG, "completed filterUnsupported");
        Log.d(ProductActivity.TAG, "started filterUndownloaded");

        // Runs after the deleted-file filter, so the grouping below sees only the files both
        // filters leave in the list.
        ContentFile.filterByDownloadStatus(context,contentFiles);
        Log.d(ProductActivity.TAG, "completed filterUndownloaded");
        Log.d(ProductActivity.TAG, "started getCategoriesForChild");
        // The categories are built from the filtered files only, not from everything loaded above.
        List<ContentCategory> output = ContentFileCategory.getCategoriesForChildFiles(context,contentFiles);
        Log.d(ProductActivity.TAG, "completed getCategoriesForChild");
        return output;
    }


    // database calls
    public static List<String> getListOfProductIDs(Context context){
        ProductDAO productDAO = new ProductDAO();
        return productDAO.getListOfStoredIDs(context);
    }

    public static void deleteUnwantedEntries(Context context, List<String> productsToDelete) {
        ProductDAO productDAO = new ProductDAO();
        productDAO.deleteEntriesFromList(context,productsToDelete);
    }
}
