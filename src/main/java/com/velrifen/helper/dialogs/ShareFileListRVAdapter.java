/*
 * RecyclerView adapter for the share list, with drag reordering added. Each holder's order button
 * starts a drag through the owning ShareDialogFragment as soon as a finger touches it. moveItem
 * reorders the backing list in place, and a delete click passes the holder's current item to the
 * listener. The showDelete and showReorder flags and the list reference are read during binding,
 * so the RecyclerView has to be notified before changes made through the setters appear.
 */
package com.velrifen.helper.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.models.ContentFile;

import java.util.List;

public class ShareFileListRVAdapter extends RecyclerView.Adapter<ShareFileListRVAdapter.ViewHolder> {
    private List<ContentFile> items;
    private final Context context;
    private final ShareDialogFragment fragment;
    private final LayoutInflater layoutInflater;
    /**
     * Both flags start false and take effect at the next bind of each holder.
     */
    private boolean showReorder;
    private boolean showDelete;

    public interface ShareFileListRVAdapterListener {
        void itemRemoved(ContentFile item);
    }

    private ShareFileListRVAdapterListener shareFileListRVAdapterListener;

    public ShareFileListRVAdapter(List<ContentFile> items, Context context, ShareDialogFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row layout parameters from the
        // RecyclerView, which attaches the row itself.
        View view = layoutInflater.inflate(R.layout.list_item_share, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        View itemView = viewHolder.itemView;
        // Set once per holder rather than on every bind, because the same holder object stays the
        // drag target through rebinds. Returning true on ACTION_DOWN claims the touch so the drag
        // starts at once. Every other action returns false.
        itemView.findViewById(R.id.share_item_order_button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fragment.startDragging(viewHolder);
                    return true;
                }
                return false;
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position must be within the current list, so the list has to match what the
        // RecyclerView was last told about.
        ContentFile item = items.get(position);
        holder.itemThumbnail.setImageBitmap(item.getBitmapThumb(context));
        holder.itemTitle.setText(item.getReadableName());

        if (showDelete) {
            // Reads the holder's current adapter position at click time, so the click still
            // reports the right item after moveItem or a removal without a rebind.
            holder.itemDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int currentPosition = holder.getAdapterPosition();
                    if (shareFileListRVAdapterListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        shareFileListRVAdapterListener.itemRemoved(items.get(currentPosition));
                    }
                }
            });
            holder.itemDelete.setVisibility(View.VISIBLE);
        } else {
            holder.itemDelete.setVisibility(View.GONE);
        }

        if (showReorder) {
            // The cast requires the title's parent to be a RelativeLayout. addRule with the same
            // LEFT_OF verb replaces the earlier anchor, so a recycled holder that switches modes
            // ends up with the right one.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.itemTitle.getLayoutParams();
            params1.addRule(RelativeLayout.LEFT_OF, R.id.share_item_order_button);
            holder.itemTitle.setLayoutParams(params1);
            holder.itemOrder.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.itemTitle.getLayoutParams();
            params1.addRule(RelativeLayout.LEFT_OF, R.id.share_item_delete_button);
            holder.itemTitle.setLayoutParams(params1);
            holder.itemOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the item so that it ends at newPosition, as the drag's adjacent moves expect. Example:
     * in [A,B,C,D], moving 0 to 1 gives [B,A,C,D]; moving 3 to 1 gives [A,D,B,C].
     */
    public void moveItem(int oldPosition, final int newPosition) {
        // Both positions must be valid indices, or remove and add throw. Nothing here calls
        // notifyItemMoved, so the caller has to call it for the RecyclerView to show the new
        // order.
        ContentFile item = items.get(oldPosition);
        items.remove(oldPosition);
        items.add(newPosition, item);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setShowReorder(boolean showReorder) {
        this.showReorder = showReorder;
    }

    /**
     * Swaps the reference without any notification, so the caller has to refresh the RecyclerView
     * afterwards.
     */
    public void setItems(List<ContentFile> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
    /**
     * Looks up the child views once when the holder is created, so each bind reuses the fields
     * instead of searching the row again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemThumbnail;
        public ImageButton itemDelete;
        public ImageButton itemOrder;
        public TextView itemTitle;
        public RelativeLayout shareListItem;

        public ViewHolder(View itemView) {
            super(itemView);

            itemThumbnail = (ImageView)itemView.findViewById(R.id.share_item_thumb);
            itemDelete = (ImageButton)itemView.findViewById(R.id.share_item_delete_button);
            itemOrder = (ImageButton)itemView.findViewById(R.id.share_item_order_button);
            itemTitle = (TextView)itemView.findViewById(R.id.share_item_title_textview);
            shareListItem = (RelativeLayout)itemView.findViewById(R.id.share_list_item);
        }
    }

    public void setShareFileListRVAdapterListener(ShareFileListRVAdapterListener listener) {
        this.shareFileListRVAdapterListener = listener;
    }
}
