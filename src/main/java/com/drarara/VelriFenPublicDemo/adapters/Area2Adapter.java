/*
 * Binds the area 2 row of product buttons. Each row shows a product thumbnail and, unless tenant
 * settings hide labels, a possibly translated name with optional tenant text and background
 * colors, wrapped at 25 characters. In landscape with more than one product, the first and last
 * rows get 150dp outer margins so the strip is padded at both ends; in portrait each row fills the
 * list width. Tapping a row passes its product to HelperUtil.handleProductSelection, and
 * setClickability lets the owner switch that off.
 */
package com.drarara.VelriFenPublicDemo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drarara.VelriFenPublicDemo.R;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramActivity;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramFragmentPhone;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramFragmentTablet;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

public class Area2Adapter extends RecyclerView.Adapter<Area2Adapter.ViewHolder> {

    private Context mContext;
    private List<Product> mProducts;
    /**
     * Exactly one fragment field is set by the constructor used. Binding picks one by the
     * is_tablet resource, so the fragment type passed in must match that flag.
     */
    private RootDiagramFragmentPhone pFragment;
    private RootDiagramFragmentTablet tFragment;
    /**
     * Read when a tap happens, not at bind time, so setClickability takes effect on rows already
     * on screen.
     */
    private boolean isClickable = true;

    public Area2Adapter(Context context, List<Product> products, RootDiagramFragmentPhone fragment) {
        mContext = context;
        mProducts = products;
        pFragment = fragment;
    }

    public Area2Adapter(Context context, List<Product> products, RootDiagramFragmentTablet fragment) {
        mContext = context;
        mProducts = products;
        tFragment = fragment;
    }

    @Override
    public Area2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_area2_slider_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product product = mProducts.get(position);
        TextView roomText = holder.roomText;
        ImageView roomImage = holder.roomImage;
        ConstraintLayout button = holder.button;

        String roomName = product.getProductName();

        //Determine if we are hiding area2 labels
        int hideArea2Labels = RootDiagramActivity.TenantData.getInt("HideArea2Labels", 0);

        // A value of 1 removes the label from layout; any other value, including the default 0,
        // keeps it.
        if (hideArea2Labels == 1)
        {
            roomText.setVisibility(View.GONE);
        }
        else
        {
            // The translator comes from the tablet or phone fragment by the is_tablet flag, and a
            // null translation leaves the product's own name.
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
            // Each tenant color applies only when its key exists; otherwise the color from the
            // layout, or from an earlier bind of this recycled holder, stays. Stored values must
            // parse with Color.parseColor.
            if (RootDiagramActivity.TenantData.contains("Area2Text"))
            {
                roomText.setTextColor(Color.parseColor(RootDiagramActivity.TenantData.getString("Area2Text", "#000000")));
            }
            if (RootDiagramActivity.TenantData.contains("Area2Background"))
            {
                roomText.setBackgroundColor(Color.parseColor(RootDiagramActivity.TenantData.getString("Area2Background", "#FFFFFF")));
            }
            // Wrapping must follow setText because formatTextView reads the current text from the
            // view.
            formatTextView(roomText);
        }


        roomImage.setImageBitmap(product.getBitmap_thumb(HelperUtil.appContext));

        // Edge margins apply only in landscape with two or more products; a single product gets no
        // margin here.
        if (mProducts.size() > 1 && !holder.itemView.getResources().getBoolean(R.bool.portrait_mode)) {
            RecyclerView.LayoutParams resetParams = (RecyclerView.LayoutParams)holder.button.getLayoutParams();
            resetParams.setMargins(0, 0, 0, 0);
            holder.button.setLayoutParams(resetParams);
            if (position == 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.button.getLayoutParams();

                // Margins are cleared above, so a recycled holder keeps no margin from an
                // earlier bind.
                params.setMargins(HelperUtil.dpToPx(150), 0, 0, 0);
                holder.button.setLayoutParams(params);
            }
            // The last row gets a 150dp right margin. Because this block needs at least two
            // products, this case never overlaps position 0, and middle rows keep the zero margins
            // set above.
            if (position == mProducts.size()-1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.button.getLayoutParams();

                params.setMargins(0, 0, HelperUtil.dpToPx(150), 0);
                holder.button.setLayoutParams(params);
            }
        }

        // Portrait forces full list width; the margin block above is skipped in that orientation.
        if (holder.itemView.getResources().getBoolean(R.bool.portrait_mode)) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.button.getLayoutParams();
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            holder.button.setLayoutParams(params);
        }

        // The product id is stored on the button as its tag, and the children below stop taking
        // clicks so taps reach the button.
        button.setTag(product.getId());
        button.setEnabled(true);
        button.setClickable(true);

        roomText.setClickable(false);
        roomImage.setClickable(false);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping does nothing while clickability is off; otherwise the product captured
                // at bind time is selected.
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
     * Breaks the line before every 25th character while the view reports one laid-out line, and
     * ends with "..." at the second break. A 60-character name becomes 25 chars, newline, 25
     * chars, newline, "...", dropping the last 10.
     */
    private void formatTextView(TextView textView) {
        String text = (String) textView.getText();
        StringBuilder newText = new StringBuilder();
        int lineCounter = 0;
        for (int i = 0; i < text.length(); i++) {
            if (i % 25 == 0 && i != 0 && textView.getLineCount() == 1) {
                newText.append("\n");
                lineCounter++;

                if (lineCounter == 2) {
                    newText.append("...");
                    break;
                }
            }

            newText.append(text.charAt(i));
        }

        textView.setText(newText);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mProducts == null ? 0 : mProducts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView roomText;
        public ImageView roomImage;
        public ConstraintLayout button;

        public ViewHolder(View itemView) {
            super(itemView);
            roomText = itemView.findViewById(R.id.roomText);
            roomImage = itemView.findViewById(R.id.roomImage);
            button = itemView.findViewById(R.id.topRoomButton);
        }
    }

    /**
     * Applies to every bound row at once, since each listener reads the field at tap time; no
     * rebind is needed.
     */
    public void setClickability(boolean isClickable)
    {
        this.isClickable = isClickable;
    }

    public boolean getClickability() {return isClickable; }
}
