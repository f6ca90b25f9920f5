/*
 * Lists hierarchy products in a RecyclerView with drawer_item rows. At bind time it resolves each
 * entry's product id into a full Product through ProductDAO to get the thumbnail, name and short
 * description. The name and the description are each replaced by the current locale's translation
 * when one exists, independently of each other. activeIndex holds the selected position (-1 for
 * none). A click sets it, tells the listener, and refreshes all rows so that only the active one
 * shows its indicator. Clicking the active row again keeps it selected.
 */
package com.velrifen.helper.adapters;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ProductDAO;
import com.velrifen.helper.models.HierarchyProduct;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.translation.LocaleTranslator;
import com.velrifen.helper.translation.UserTranslationsManager;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.Collections;
import java.util.List;

/**
 * This is a simple adapter for use with the RecylcerView
 */

public class HierarchyProductRecyclerAdapter extends RecyclerView.Adapter<HierarchyProductRecyclerAdapter.ItemViewHolder> {
    List<HierarchyProduct> productList = null;
    private LayoutInflater inflater;
    /**
     * Position of the active row, or -1 when none is active.
     */
    int activeIndex;
    Context context;
    OnHierarchyProductAdapterClickListener mClickListener;

    public HierarchyProductRecyclerAdapter(Context context,
                                           List<HierarchyProduct> productList,
                                           OnHierarchyProductAdapterClickListener outListener) {
        this.productList = productList;
        // Sorts the caller's list in place by HierarchyProduct's natural ordering, so positions
        // and the indexes passed to the listener refer to the sorted order.
        Collections.sort(productList);
        this.inflater = LayoutInflater.from(context);
        activeIndex = -1;
        this.context      = context;
        this.mClickListener = outListener;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    /**
     * This does not refresh any rows, so the caller must notify the adapter for the indicator to
     * update.
     */
    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.drawer_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final HierarchyProduct current = productList.get(position);
        // The product is fetched again each time a row is bound, for example each time it scrolls
        // back into view.
        Product product = ProductDAO.getProductForId(context, current.getProductId());
        holder.setThumb(product.getBitmap_thumb(context));

        //Attempt to retrieve preferred language translation
        LocaleTranslator tr =
                UserTranslationsManager.Companion.getInstance(
                        (Application)HelperUtil.appContext).getCurrentLocalTranslator();


        String productName = product.getProductName();
        String productShortDesc = product.getProductShortDescription();

        // Translations are looked up by the product's id, not by the hierarchy entry's id.
        if(tr != null) {
            //If we're able to obtain a Translator, we proceed to attempt to obtain the translation
            String temp = tr.getTranslationForId(product.getId(), "productName");
            // Each field falls back on its own. For example, a translated name can be shown beside
            // the stored short description when only the name has a translation.
            String temp2 = tr.getTranslationForId(product.getId(), "productShortDescription");
            if(temp != null ) {
                productName = temp;
            }
            if(temp2 != null) {
                productShortDesc = temp2;
            }
        }

        holder.setTitle(productName);
        // A null or empty description, whether stored or translated, hides the description view.
        holder.setShortDesc(productShortDesc);

        // Because all rows are rebound after each click, only the row at activeIndex shows the
        // indicator.
        if(this.activeIndex == position) {
            holder.showNextIcon(true);
        }
        else
        {
            holder.showNextIcon(false);
        }

        //Add a onClick listener for every item to ensure we are able to report when a list item
        //has been clicked
        holder.getDrawerItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no toggle here: clicking the already active row leaves it active.
                setActiveIndex(position);
                // The index is updated before the callback, so a listener that calls
                // getActiveIndex sees the new position.
                mClickListener.hierarchyProductAdapterClicked(position);
                // A full refresh is needed so the previously active row hides its indicator.
                notifyDataSetChanged();
            }
        });
    }

    public interface OnHierarchyProductAdapterClickListener {
        void hierarchyProductAdapterClicked(int index);
    }
    @Override
    public int getItemCount() {
        return productList.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        View drawerItemView;
        ImageView imageView_thumb;
        TextView textView_name;
        TextView textView_short_desc;
        ImageView imageView_next;

        public ItemViewHolder(View itemView) {
            super(itemView);
            drawerItemView = itemView;
            imageView_thumb = (ImageView) itemView.findViewById(R.id.imageview_item_thumb);
            textView_name = (TextView) itemView.findViewById(R.id.textview_item_title);
            textView_short_desc = (TextView) itemView.findViewById(R.id.textview_item_short_desc);
            imageView_next = (ImageView) itemView.findViewById(R.id.imageview_currentIndicator);
        }

        public View getDrawerItemView() {
            return drawerItemView;
        }

        public void setDrawerItemView(View drawerItemView) {
            this.drawerItemView = drawerItemView;
        }
        public void setThumb(Bitmap bitmap) {
            if( bitmap != null) {
                imageView_thumb.setImageBitmap(bitmap);
            }
        }

        public void setTitle(String title) {
            if(title != null) {
                textView_name.setText(title);
            }
        }

        public void setShortDesc(String shortDesc) {
            if(shortDesc == null || shortDesc.length() == 0) {
                textView_short_desc.setVisibility(View.GONE);
            }
            else {
                // VISIBLE is set again because a recycled holder may have been hidden by an
                // earlier empty description.
                textView_short_desc.setVisibility(View.VISIBLE);
                textView_short_desc.setText(shortDesc);
            }
        }

        public void showNextIcon(boolean proceed) {
            if(proceed) {
                imageView_next.setVisibility(View.VISIBLE);
            }
            else{
                imageView_next.setVisibility((View.GONE));
            }
        }
    }
}
