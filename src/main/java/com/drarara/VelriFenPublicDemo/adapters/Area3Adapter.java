/*
 * Binds the area 3 strip of product buttons, each with a thumbnail, a possibly translated name cut
 * to 20 characters, and a colored bar beneath it. Unless tenant data hides labels, the name uses
 * the translator of whichever fragment built the adapter and an optional Area3Text color. Row
 * position and orientation choose both the landscape end margins and the bar shape (start, middle,
 * end or single). The bar is then tinted with the tenant's Area3Background or a fixed default
 * color. Taps go to HelperUtil.handleProductSelection while setClickability leaves clicks on.
 */
package com.drarara.VelriFenPublicDemo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarara.VelriFenPublicDemo.R;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramActivity;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramFragmentPhone;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramFragmentTablet;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

public class Area3Adapter extends RecyclerView.Adapter<Area3Adapter.ViewHolder> {

    private Context mContext;
    private List<Product> mProducts;
    /**
     * Only the field matching the constructor used is set. Binding chooses between them by the
     * is_tablet resource, so the two must agree.
     */
    private RootDiagramFragmentPhone pFragment;
    private RootDiagramFragmentTablet tFragment;
    /**
     * Read at tap time, so setClickability changes the behavior of rows already shown.
     */
    private boolean isClickable = true;

    public Area3Adapter(Context context, List<Product> products, RootDiagramFragmentPhone fragment) {
        mContext = context;
        mProducts = products;
        pFragment = fragment;
    }

    public Area3Adapter(Context context, List<Product> products, RootDiagramFragmentTablet fragment) {
        mContext = context;
        mProducts = products;
        tFragment = fragment;
    }

    @Override
    public Area3Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_area3_slider_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product product = mProducts.get(position);
        TextView roomText = holder.roomText;
        ImageView roomImage = holder.roomImage;
        ImageView roomBar = holder.roomBar;
        ConstraintLayout button = holder.button;

        String roomName = product.getProductName();

        //Determine if we are hiding area3 labels
        int hideArea3Labels = RootDiagramActivity.TenantData.getInt("HideArea3Labels", 0);

        // Hiding removes both the label and its bar from layout, though the bar's shape and tint
        // below are still assigned.
        if (hideArea3Labels == 1)
        {
            roomText.setVisibility(View.GONE);
            roomBar.setVisibility(View.GONE);
        }
        else
        {
            // A non-null translation for the product id replaces the default name; without a
            // translator the name stays as is.
            if (holder.itemView.getResources().getBoolean(R.bool.is_tablet)) {
                if (tFragment.localeTranslator != null){
                    String translation = tFragment.localeTranslator.getTranslationForId(product.getId(), "productName");
                    if (translation != null){
                        roomName = translation;
                    }
                }
            } else {
                if (pFragment.localeTranslator != null){
                    String translation = pFragment.localeTranslator.getTranslationForId(product.getId(), "productName");
                    if (translation != null){
                        roomName = translation;
                    }
                }
            }

            roomText.setText(roomName);
            // The text color changes only when Area3Text exists, and its value must be parseable
            // by Color.parseColor.
            if (RootDiagramActivity.TenantData.contains("Area3Text"))
            {
                roomText.setTextColor(Color.parseColor(RootDiagramActivity.TenantData.getString("Area3Text", "#FFFFFF")));
            }
            // Truncation runs after setText since formatTextView reads the view's current text.
            formatTextView(roomText);
        }


        roomImage.setImageBitmap(product.getBitmap_thumb(HelperUtil.appContext));

        // In landscape with two or more products, every position falls into exactly one of the
        // three cases. The first row gets a 150dp left margin, the last a 150dp right margin, and
        // the rest are reset to zero so a recycled holder drops an old edge margin. With three
        // products, positions 0, 1 and 2 get left, none and right.
        if (mProducts.size() > 1 && !holder.itemView.getResources().getBoolean(R.bool.portrait_mode)) {
            if (position == 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.button.getLayoutParams();

                params.setMargins(HelperUtil.dpToPx(150), 0, 0, 0);
                holder.button.setLayoutParams(params);
            }
            if (position == mProducts.size()-1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.button.getLayoutParams();

                params.setMargins(0, 0, HelperUtil.dpToPx(150), 0);
                holder.button.setLayoutParams(params);
            }
            if (position > 0 && position < mProducts.size()-1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.button.getLayoutParams();

                params.setMargins(0, 0, 0, 0);
                holder.button.setLayoutParams(params);
            }
        }

        // Portrait always uses the middle bar shape. In landscape, several products use start and
        // end shapes on the outer rows and middle in between, while a lone product uses the
        // single-item shape.
        if (holder.itemView.getResources().getBoolean(R.bool.portrait_mode)) {
            holder.roomBar.setBackground(mContext.getDrawable(R.drawable.bottom_room_button_bar_middle));

        } else if (mProducts.size() > 1) {
            if (position == 0) {
                holder.roomBar.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.bottom_room_button_bar_start, null));

            } else if (position == mProducts.size()-1) {
                holder.roomBar.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.bottom_room_button_bar_end, null));
            }else {
                holder.roomBar.setBackground(mContext.getDrawable(R.drawable.bottom_room_button_bar_middle));
            }

        } else {
            holder.roomBar.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.bottom_room_button_bar_single_item, null));
        }

        //Setting the bar to a default color, which the tenant data can override
        GradientDrawable grad = (GradientDrawable) roomBar.getBackground();
        // The cast requires each of the four bar drawables to be a GradientDrawable, or it throws
        // ClassCastException. SRC_ATOP paints the color only over the shape's drawn pixels,
        // keeping its outline, and an unparsable tenant color makes parseColor throw.
        grad.setColorFilter(Color.parseColor(RootDiagramActivity.TenantData.contains("Area3Background") ? RootDiagramActivity.TenantData.getString("Area3Background", "#4d4d4d") : "#4d4d4d"), PorterDuff.Mode.SRC_ATOP);
        roomBar.setBackground(grad);


        // The product id is kept as the button's tag.
        button.setTag(product.getId());
        button.setEnabled(true);
        button.setClickable(true);

        roomText.setClickable(false);
        roomImage.setClickable(false);
        // The bar, text and image are made non-clickable so every tap inside the row reaches the
        // button's listener.
        roomBar.setClickable(false);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When clickability is on, the product captured at bind time is handed to the
                // selection helper with a default hierarchy delegate.
                if(isClickable) {
                    HelperUtil.handleProductSelection(
                            mContext,
                            product,
                            new HelperUtil.DefaultHierarchyDelegate());
                }
            }
        });
    }

    /**
     * Keeps at most the first 20 characters and appends "..." when more follow; the i != 0 guard
     * skips index 0. A 25-character name becomes its first 20 characters plus "...", while a name
     * of exactly 20 stays unchanged because the loop ends at index 19.
     */
    private void formatTextView(TextView textView) {
        String text = (String) textView.getText();
        StringBuilder newText = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            if (i % 20 == 0 && i != 0) {
                newText.append("...");
                break;
            }
            newText.append(text.charAt(i));
        }

        textView.setText(newText);
    }

    @Override
    public int getItemCount() {
        // A null product list is reported as zero rows.
        return mProducts == null ? 0 : mProducts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView roomText;
        public ImageView roomImage;
        public ImageView roomBar;
        public ConstraintLayout button;

        public ViewHolder(View itemView) {
            super(itemView);
            roomText = itemView.findViewById(R.id.roomText);
            roomImage = itemView.findViewById(R.id.roomImage);
            roomBar = itemView.findViewById(R.id.roomBar);
            button = itemView.findViewById(R.id.bottomRoomButton);
        }
    }
    /**
     * Takes effect immediately for all rows, because listeners check the field on each tap.
     */
    public void setClickability(boolean isClickable)
    {
        this.isClickable = isClickable;
    }

    public boolean getClickability() {return isClickable; }
}
