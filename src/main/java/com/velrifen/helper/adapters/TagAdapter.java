/*
 * Shows a flat list mixing TagGroup headers and Tag entries, choosing a view type per position by
 * the item's exact class: TagGroup gives a header row, anything else is cast to Tag and gets a
 * checkbox row. Each bind tints the checkbox with a highlight color read from shared preferences,
 * falling back to a stored app tint. Ticking a tag saves its state, signals TagsUpdatedBus, and,
 * when ProductActivity has a live fragment with an unfiltered file list, re-filters that list by
 * tags and hands the result to the fragment's files adapter.
 */
package com.velrifen.helper.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.Activities.ProductActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.models.ContentFileTag;
import com.velrifen.helper.models.Tag;
import com.velrifen.helper.models.TagGroup;
import com.velrifen.helper.tags.TagsUpdatedBus;
import com.velrifen.helper.utilities.AppStorageAgent;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder and onBindViewHolder; any
     * new type needs a case in both.
     */
    private static final int VIEWTYPE_GROUP_TITLE = 1;
    private static final int VIEWTYPE_TAG = 2;
    /**
     * Mixed TagGroup and Tag objects in display order; any entry that is not exactly a TagGroup is
     * cast to Tag on bind.
     */
    private final List<Object> tagItems;
    private final Context context;
    private final LayoutInflater inflater;

    public TagAdapter(Context context, List<Object> list) {
        this.tagItems = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEWTYPE_GROUP_TITLE:
                view = inflater.inflate(R.layout.tag_group_title, parent, false);
                holder = new TagGroupViewHolder(view);
                break;
            case VIEWTYPE_TAG:
                view = inflater.inflate(R.layout.tag_item, parent, false);
                holder = new TagViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        /*
        Get app theme color and set the checkbox color programmatically
         */
        SharedPreferences prefs = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE);
        // The tenant preference app_highlight_color wins; when absent, the value stored under
        // APPDATA_appTintColor is used. The string must be a form Color.parseColor accepts, such
        // as "#RRGGBB".
        String appTintColor = prefs.getString("app_highlight_color", AppStorageAgent.getSharedStoredString("APPDATA_appTintColor", context));

        // The minus sign marks a state that must be absent, so the first row matches unchecked and
        // the second checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };


        // Both states get the same color, so the box keeps the tint whether ticked or not.
        int[] colors = new int[]{
                Color.parseColor(appTintColor),
                Color.parseColor(appTintColor)
        };

        // Rebuilt on every bind from the current preference value, so a changed highlight color
        // appears as rows are rebound.
        ColorStateList colorStateList = new ColorStateList(states, colors);


        switch (getItemViewType(position)) {
            case VIEWTYPE_GROUP_TITLE:
                TagGroup taggroup = (TagGroup) tagItems.get(position);
                ((TagGroupViewHolder) holder).setGroupName(taggroup.getName());
                break;
            case VIEWTYPE_TAG:
                Tag tag = (Tag) tagItems.get(position);
                ((TagViewHolder) holder).setCheckbox(tag.isTicked());
                ((TagViewHolder) holder).setTagName(tag.getName());
                // setButtonTintList exists on CompoundButton from API 21; older versions go
                // through CompoundButtonCompat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((TagViewHolder) holder).checkBox_tagTick.setButtonTintList(colorStateList);
                } else {
                    CompoundButtonCompat.setButtonTintList(((TagViewHolder) holder).checkBox_tagTick, colorStateList);
                }
                ((TagViewHolder) holder).setClickListener(context, tag);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return tagItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Exact class match: a subclass of TagGroup would be treated as a tag.
        if (tagItems.get(position).getClass().equals(TagGroup.class))
            return VIEWTYPE_GROUP_TITLE;
        else return VIEWTYPE_TAG;
    }

    // view holder for tag item.
    static class TagViewHolder extends RecyclerView.ViewHolder {
        final TextView textView_tagItem;
        final CheckBox checkBox_tagTick;
        View rootView;

        TagViewHolder(View itemView) {
            super(itemView);
            textView_tagItem = itemView.findViewById(R.id.textview_tag_name);
            checkBox_tagTick = itemView.findViewById(R.id.checkbox_tag_tick);
            rootView = itemView;
        }

        public View getRootView() {
            return rootView;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }


        void setTagName(String name) {
            textView_tagItem.setText(name);
        }

        /**
         * Called before setClickListener on bind. The listener left on a recycled view belongs to
         * the previous tag, so it is dropped before the tick is set.
         */
        void setCheckbox(boolean value) {
            checkBox_tagTick.setOnCheckedChangeListener(null);
            checkBox_tagTick.setChecked(value);
        }

        void setClickListener(Context context, Tag thisTag) {

            // Fires on any change to the checked state, whether from tapping the box itself or
            // from the row toggle below.
            checkBox_tagTick.setOnCheckedChangeListener((buttonView, isChecked) -> {
                thisTag.saveTickStatus(context, thisTag.getId(), isChecked);
                TagsUpdatedBus.INSTANCE.tagsUpdated();

                // With no live fragment only the saved state and bus notification take effect.
                if (ProductActivity.getLiveFragment() == null) return;
                ContentFileRecyclerAdapter adapter = ProductActivity.getLiveFragment().getFilesAdapter();
                if (adapter != null && ProductActivity.getLiveFragment().getContentFileListWithOutTagFilter() != null) {
                    // Filtering always starts from the unfiltered list, so earlier filters do not
                    // compound.
                    adapter.setDataSource(ContentFileTag.filterTagFiles(context, ProductActivity.getLiveFragment().getContentFileListWithOutTagFilter()));
                }
            });

            // Tapping anywhere on the row toggles the box, which in turn fires the checked-change
            // listener above.
            rootView.setOnClickListener(v -> checkBox_tagTick.toggle());

        }
    }

    // view holder for tag Group title.
    static class TagGroupViewHolder extends RecyclerView.ViewHolder {
        final TextView textView_tagGroup;

        TagGroupViewHolder(View itemView) {
            super(itemView);
            textView_tagGroup = itemView.findViewById(R.id.textview_taggroup_name);
        }

        void setGroupName(String name) {
            textView_tagGroup.setText(name);
        }

    }

}
