/*
 * Supplies the rows of an AdapterView list of ContentFile items. Each row shows the file's
 * readable name and bitmap thumbnail, plus a delete button and a reorder button whose visibility
 * follows two flags. The owner passes the list at construction or through setItems, then sets the
 * flags and the listener. The list view calls getCount and getView to build rows. A delete click
 * passes the row's item to the listener, and the listener does the removal, because the adapter
 * never changes its own list.
 */
package com.velrifen.helper.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrifen.helper.R;
import com.velrifen.helper.models.ContentFile;

import java.util.List;

public class ShareFileListAdapter extends BaseAdapter {
    /**
     * Held by reference, so edits the caller makes to the same list show up the next time rows are
     * built. After setItems, notifyDataSetChanged is needed before the list view redraws with the
     * new list.
     */
    private List<ContentFile> items;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Both flags start false, so rows show neither button until the setters run. They are read
     * only in getView, so a change reaches only rows built afterwards.
     */
    private boolean showReorder;
    private boolean showDelete;

    public interface ShareFileListAdapterListener {
        void itemRemoved(ContentFile item);
    }

    private ShareFileListAdapterListener shareFileListAdapterListener;

    public ShareFileListAdapter(List<ContentFile> items, Context context) {
        this.items = items;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    public int getCount() {

        return this.items.size();
    }

    public ContentFile getItem(int position){
        return items.get(position);
    }

    /**
     * The id is the row position itself, so it names a slot in the list rather than a particular
     * file.
     */
    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds(){
        return true;
    }

    public View getView(final int position, View convertView, ViewGroup parent){
        // Inflates a new row on every call instead of reusing convertView. The parent passed is
        // null, so the root's XML layout parameters are not applied.
        View view = layoutInflater.inflate(R.layout.list_item_share, null);
        TextView textTitle = (TextView)view.findViewById(R.id.share_item_title_textview);
        textTitle.setText(this.items.get(position).getReadableName());

        ImageView tn = (ImageView)view.findViewById(R.id.share_item_thumb);
        tn.setImageBitmap(this.items.get(position).getBitmapThumb(this.context));

        ImageButton delBtn = (ImageButton)view.findViewById(R.id.share_item_delete_button);
        ImageButton orderBtn = (ImageButton)view.findViewById(R.id.share_item_order_button);

        if (showDelete) {
            // At click time the listener looks up the item by the position this row was built for.
            // With no listener set, the click does nothing.
            delBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    if (shareFileListAdapterListener != null) {
                        shareFileListAdapterListener.itemRemoved(items.get(position));
                    }
                }
            });
            delBtn.setVisibility(View.VISIBLE);
        } else {
            delBtn.setVisibility(View.GONE);
        }

        // Only visibility is set here, and no click handler is attached to the reorder button.
        if (showReorder) {
            orderBtn.setVisibility(View.VISIBLE);
        } else {
            orderBtn.setVisibility(View.GONE);
        }

        return view;
    }

    public void setItems(List<ContentFile> items) {
        this.items = items;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setShowReorder(boolean showReorder) {
        this.showReorder = showReorder;
    }

    public void setShareFileListAdapterListener(ShareFileListAdapterListener listener) {
        this.shareFileListAdapterListener = listener;
    }
}
