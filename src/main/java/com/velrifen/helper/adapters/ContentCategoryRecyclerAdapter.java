/*
 * Displays content categories in a RecyclerView using drawer_item rows, showing each category's
 * thumbnail, its description, and its name translated into the user's current locale when a
 * translation exists. The adapter keeps a single selected position in liveIndex. Clicking a row
 * toggles that selection, reports the new index to the click listener, and rebinds every row so
 * that only the selected row shows its indicator icon. The view holder hides the description when
 * it is empty, and it leaves the thumbnail or title in place when given null.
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
import com.velrifen.helper.models.ContentCategory;
import com.velrifen.helper.translation.LocaleTranslator;
import com.velrifen.helper.translation.UserTranslationsManager;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

/**
 * This is a simple adapter for use with the RecylcerView
 */

public class ContentCategoryRecyclerAdapter extends RecyclerView.Adapter<ContentCategoryRecyclerAdapter.CategoryViewHolder> {
    /**
     * The caller's list is held by reference and is not copied, so later changes to it appear once
     * the adapter is notified.
     */
    List<ContentCategory> categoryList = null;
    private LayoutInflater inflater;
    /**
     * Position of the selected row, or -1 when no row is selected.
     */
    int liveIndex;
    OnCategoryAdapterClickListener mOnCategoryAdapterClickListener;
    Context context;

    public ContentCategoryRecyclerAdapter(Context context, List<ContentCategory> categoryList, OnCategoryAdapterClickListener itemClickListener) {
        this.categoryList = categoryList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mOnCategoryAdapterClickListener = itemClickListener;
        // The adapter starts with no selection, so no indicator shows until a click or a call to
        // setLiveIndex.
        liveIndex = -1;
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while the row
        // still gets the parent's layout params.
        View view = inflater.inflate(R.layout.drawer_item, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        final ContentCategory current = categoryList.get(position);
        // setThumb skips a null bitmap, so in that case the view keeps whatever image it already
        // holds.
        holder.setThumb(current.getBitmapThumb(this.context));

        //Attempt to retrieve preferred language translation
        LocaleTranslator tr =
                UserTranslationsManager.Companion.getInstance(
                        (Application)HelperUtil.appContext).getCurrentLocalTranslator();

        //If a translator exists, we may then attempt to retrieve the translation contents
        String categoryName = current.getCategoryName();
        // A null translator means no locale translator is current, and the stored category name is
        // shown.
        if(tr != null) {
            //If we're able to obtain a Translator, we proceed to attempt to obtain the translation
            String temp = tr.getTranslationForId(current.getId(), "categoryName");
            // The lookup is keyed by category id and the field key "categoryName". A null result
            // means there is no entry, so the stored name stays.
            if(temp != null ) {
                //If the translation for the current is a non-null value, then we proceed to assign it as the
                //working value for this filed
                categoryName = temp;
            }
        }
        holder.setTitle(categoryName);
        holder.setShortDesc(current.getCategoryDescription() );

        // Because every row is rebound after each click, at most one row shows the indicator.
        if(liveIndex == position) {
            holder.showNext(true);
        }
        else {
            holder.showNext(false);
        }
        holder.getDrawerItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Every item can be clicked twice to deactivate the active item
                if(position == liveIndex) {
                    // Clicking the selected row clears the selection. For example, with liveIndex
                    // at 2, clicking row 2 sets it to -1, while clicking row 4 sets it to 4.
                    liveIndex = -1;
                }
                else
                {
                    liveIndex = position;
                }
                // The listener receives -1 when the click cleared the selection.
                mOnCategoryAdapterClickListener.categoryClicked(liveIndex);
                // A full refresh is needed because the previously selected row must also hide its
                // indicator.
                notifyDataSetChanged();
            }
        });

    }

    public interface OnCategoryAdapterClickListener {
        void categoryClicked(int index);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        View drawerItemView;
        ImageView imageView_thumb;
        TextView textView_name;
        TextView textView_short_desc;
        ImageView imageView_next;

        public CategoryViewHolder(View itemView) {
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

        public void showNext(boolean proceed) {
            if(proceed) {
                imageView_next.setVisibility(View.VISIBLE);
            }
            else {
                imageView_next.setVisibility(View.GONE);
            }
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
            // A null or empty description removes the text view from the layout, so the row takes
            // no space for it.
            if(shortDesc == null || shortDesc.length() == 0) {
                textView_short_desc.setVisibility(View.GONE);
                return;
            }
            textView_short_desc.setVisibility(View.VISIBLE);
            textView_short_desc.setText(shortDesc);
        }
    }

    public int getLiveIndex() {
        return liveIndex;
    }

    /**
     * This does not refresh any rows, so the caller must notify the adapter for the indicator to
     * move.
     */
    public void setLiveIndex(int liveIndex) {
        this.liveIndex = liveIndex;
    }
}
