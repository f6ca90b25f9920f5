/*
 * Binds a list of Product objects into rows inflated from the drawer_item layout, one row per list
 * entry. For each row it sets the thumbnail, then asks the shared UserTranslationsManager for the
 * current locale translator and prefers translated name and short description over the product's
 * own text, falling back field by field. Tapping a row passes that product's ID to
 * HelperUtil.handleProductSelection. The adapter keeps the list reference it was given, so changes
 * to that list show only after the caller notifies the adapter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.translation.LocaleTranslator;
import com.velrifen.helper.translation.UserTranslationsManager;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

// A class for creating list items in the product drawer list.
public class ProductRecyclerAdapter extends RecyclerView.Adapter<ProductRecyclerAdapter.ItemViewHolder> {

    /**
     * Backing list; getItemCount and onBindViewHolder both index into it, so it must be non-null
     * once the adapter is attached.
     */
    List<Product> productList = null;
    private final LayoutInflater inflater;

    /**
     * Used to load thumbnails and handed to the product-selection handler on click.
     */
    Context context;

    public ProductRecyclerAdapter(Context context, List<Product> list) {
        this.productList = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // layout params.
        View itemView = inflater.inflate(R.layout.drawer_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {

        Product thisProduct = productList.get(position);

        holder.setThumb(thisProduct.getBitmap_thumb(context));

        // The manager is fetched with HelperUtil.appContext, not this adapter's context, so the
        // cast holds only if that field is an Application instance.
        UserTranslationsManager translationsManager = UserTranslationsManager.Companion.getInstance((Application) HelperUtil.appContext);
        LocaleTranslator localTranslator = translationsManager.getCurrentLocalTranslator();

        String title = thisProduct.getProductName();
        String desc = thisProduct.getProductShortDescription();

        // With no active translator the product's own name and description are shown unchanged.
        if (localTranslator != null) {

            // Each field falls back on its own: a translated title with no translated description
            // shows the translated title over the original description.
            String translatedTitle = localTranslator.getTranslationForId(thisProduct.getId(), "productName");
            String translatedDesc = localTranslator.getTranslationForId(thisProduct.getId(), "productShortDescription");

            if (translatedTitle != null) title = translatedTitle;
            if (translatedDesc != null) desc = translatedDesc;
        }

        holder.setTitle(title);
        holder.setShortDesc(desc);
        // The trailing indicator is always hidden in this list.
        holder.showNext(false);

        // set a click listener to launch the product files view.
        holder.getDrawerItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and reads the ID from the list when the
                // click happens.
                launchProductViewFor(productList.get(position).getId());
            }
        });
    }

    // launch a product view with ID.
    private void launchProductViewFor(String productId) {
        HelperUtil.handleProductSelection(context, productId);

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


        public View getDrawerItemView() {
            return drawerItemView;
        }

        public void setDrawerItemView(View drawerItemView) {
            this.drawerItemView = drawerItemView;
        }


        public ItemViewHolder(View itemView) {
            super(itemView);
            this.drawerItemView = itemView;
            imageView_thumb = itemView.findViewById(R.id.imageview_item_thumb);
            textView_name = itemView.findViewById(R.id.textview_item_title);
            textView_short_desc = itemView.findViewById(R.id.textview_item_short_desc);
            imageView_next = itemView.findViewById(R.id.imageview_currentIndicator);
        }

        /**
         * GONE rather than INVISIBLE, so the hidden indicator takes no space.
         */
        public void showNext(boolean t) {
            if (t) imageView_next.setVisibility(View.VISIBLE);
            else imageView_next.setVisibility(View.GONE);
        }

        public void setThumb(Bitmap thumb) {
            if (thumb != null) imageView_thumb.setImageBitmap(thumb);
        }

        public void setTitle(String name) {
            if (name != null) textView_name.setText(name);
        }

        /**
         * Null or empty descriptions collapse the line; otherwise it is made visible again, since
         * a recycled row may have been hidden by an earlier bind.
         */
        public void setShortDesc(String desc) {
            if (desc == null || desc.length() == 0) {
                textView_short_desc.setVisibility(View.GONE);
            } else {
                textView_short_desc.setVisibility(View.VISIBLE);
                textView_short_desc.setText(desc);
            }
        }

    }

}
