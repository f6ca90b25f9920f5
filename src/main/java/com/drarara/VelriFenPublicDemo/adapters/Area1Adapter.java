/*
 * Feeds a RecyclerView of product buttons for area 1. Each row shows a product thumbnail and,
 * unless tenant settings hide labels, a name. That name may be replaced by a locale translation
 * from whichever fragment built the adapter. The label color comes from tenant data, falling back
 * to the current application's item title color or a color resource, and long names are wrapped
 * onto at most two lines. Tapping a row hands its product to HelperUtil.handleProductSelection
 * while isClickable is set.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarara.VelriFenPublicDemo.R;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramActivity;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramFragmentPhone;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramFragmentTablet;
import com.velrifen.helper.models.ApplicationModel;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

public class Area1Adapter extends RecyclerView.Adapter<Area1Adapter.ViewHolder> {

    private Context mContext;
    private List<Product> mProducts;
    /**
     * Only one of the two fragment fields is set, depending on which constructor ran. Binding
     * reads the one that matches the is_tablet resource, so the adapter must be built with the
     * fragment type that matches the device's resource flag.
     */
    private RootDiagramFragmentPhone pFragment;
    private RootDiagramFragmentTablet tFragment;
    /**
     * Checked on each tap, not at bind time, before a selection is handed on.
     */
    private boolean isClickable = true;

    public Area1Adapter(Context context, List<Product> products, RootDiagramFragmentPhone fragment) {
        mContext = context;
        mProducts = products;
        pFragment = fragment;
    }

    public Area1Adapter(Context context, List<Product> products, RootDiagramFragmentTablet fragment) {
        mContext = context;
        mProducts = products;
        tFragment = fragment;
    }

    @Override
    public Area1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_area1_slider_button, parent, false);
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product product = mProducts.get(position);
        TextView buttonText = holder.buttonText;
        ImageView buttonImage = holder.buttonImage;
        ConstraintLayout button = holder.button;

        String buttonName = product.getProductName();


        //Determine if we are hiding area1 labels
        int hideArea1Labels = RootDiagramActivity.TenantData.getInt("HideArea1Labels", 0);

        // A HideArea1Labels value of 1 hides the label as GONE, so it takes no space. Any other
        // value, including the default 0 when the key is absent, shows it.
        if (hideArea1Labels == 1)
        {
             buttonText.setVisibility(View.GONE);
        }
        else
        {
            // Visibility is set explicitly so a recycled holder never keeps a hidden label from an
            // earlier bind.
            buttonText.setVisibility(View.VISIBLE);
            if (holder.itemView.getResources().getBoolean(R.bool.is_tablet)) {
                // The translation is looked up by product id and the productName field. It
                // replaces the default name only when a translator exists and returns non-null.
                if (tFragment.localeTranslator != null){
                    String translation = tFragment.localeTranslator.getTranslationForId(product.getId(), "productName");
                    if (translation != null){
                        buttonName = translation;
                    }
                }

                // Only on tablets is the button width capped, at the topDrawerButton_width
                // dimension truncated to whole pixels by the int cast.
                holder.button.setMaxWidth((int)mContext.getResources().getDimension(R.dimen.topDrawerButton_width));
            } else {
                if (pFragment.localeTranslator != null){
                    String translation = pFragment.localeTranslator.getTranslationForId(product.getId(), "productName");
                    if (translation != null){
                        buttonName = translation;
                    }
                }
            }


            String itemTitleColor = ApplicationModel.getCurrentApplication().getAppItemTitleColor();
            int appItemTitleColor;
            // An empty app color string falls back to the table_cell_title resource. A non-empty
            // one must be in a form Color.parseColor accepts, such as #RRGGBB, or it throws
            // IllegalArgumentException.
            if (itemTitleColor.isEmpty()) {
                appItemTitleColor = ContextCompat.getColor(HelperUtil.appContext, R.color.table_cell_title);
            } else {
                appItemTitleColor = Color.parseColor(itemTitleColor);
            }

            //Set the area1 text
            buttonText.setText(buttonName);
            if (RootDiagramActivity.TenantData.contains("Area1Text"))
            {
                // A tenant Area1Text value wins over the app color. The app's raw string serves
                // only as the getString default and is not used when the key is present.
                buttonText.setTextColor(Color.parseColor(RootDiagramActivity.TenantData.getString("Area1Text", itemTitleColor)));
            }
            else
            {
                buttonText.setTextColor(appItemTitleColor);
            }
            // Wrapping runs after setText because formatTextView reads the text back from the
            // view.
            formatTextView(buttonText);
        }


        buttonImage.setImageBitmap(product.getBitmap_thumb(HelperUtil.appContext));
        // The product id travels with the button as its tag.
        button.setTag(product.getId());
        button.setEnabled(true);
        button.setClickable(true);

        // Child views are made non-clickable so taps fall through to the button's listener.
        buttonText.setClickable(false);
        buttonImage.setClickable(false);



        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the product bound at this position, and each rebind of a
                // recycled holder replaces it with one for the new product.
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
     * Inserts a line break before every 22nd character while the view reports exactly one laid-out
     * line, and stops at the second break with an ellipsis. For a 50-character name there is a
     * break at index 22 and a second at 44, giving 22 chars, newline, 22 chars, newline, "...";
     * the last 6 characters are dropped. Names of 22 characters or fewer are unchanged.
     */
    private void formatTextView(TextView textView) {
        String text = (String) textView.getText();
        StringBuilder newText = new StringBuilder();
        int lineCounter = 0;
        for (int i = 0; i < text.length(); i++) {
            if (i % 22 == 0 && i != 0 && textView.getLineCount() == 1) {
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
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mProducts == null ? 0 : mProducts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView buttonText;
        public ImageView buttonImage;
        public ConstraintLayout button;

        /**
         * Child views are looked up once per inflated row, so every later bind reuses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            buttonText = itemView.findViewById(R.id.buttonText);
            buttonImage = itemView.findViewById(R.id.buttonImage);
            button = itemView.findViewById(R.id.topDrawerButton);
        }
    }
}
