package com.velrifen.helper.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.dialogs.ShareDialogFragment;
import com.velrifen.helper.models.ContentFile;

import java.util.Collections;
import java.util.List;

/**
 * This is a simple adapter for use with the RecylcerView
 */

public class ContentFileRecyclerAdapter extends RecyclerView.Adapter<ContentFileRecyclerAdapter.FileViewHolder> {
    /**
     * Held by reference and sorted in place, so the caller's list is reordered too.
     */
    List<ContentFile> contentFilesList = null;
    private LayoutInflater inflater;
    int liveIndex;
    OnFileAdapterClickListener mFileAdapterClickListener;
    Context context;

    /**
     * Receives true when a new data source is empty, so the caller can show a nothing-to-show
     * state.
     */
    OnAllFileFilteredOutListener mAllFileFilteredOutListener;

    public ContentFileRecyclerAdapter(Context context,
                                      List<ContentFile> contentFilesList,
                                      OnFileAdapterClickListener itemClickListener,
                                      OnAllFileFilteredOutListener allFileFilteredOutListener) {
        this.contentFilesList = contentFilesList;
        // Sorting relies on ContentFile's natural ordering and changes the list the caller passed
        // in.
        Collections.sort(contentFilesList);
        this.inflater    = LayoutInflater.from(context);
        this.context     = context;
        this.mFileAdapterClickListener    = itemClickListener;
        this.mAllFileFilteredOutListener  = allFileFilteredOutListener;
        // -1 means no active file; the bind code never reads this value and always hides the
        // indicator.
        liveIndex        = -1;
    }

    public int getLiveIndex() {
        return liveIndex;
    }

    public void setLiveIndex(int liveIndex) {
        this.liveIndex = liveIndex;
    }

    /**
     * Replaces, sorts and reports emptiness before refreshing, so the empty notice and the list
     * update together.
     */
    public void setDataSource(List<ContentFile> contentFilesList) {
        this.contentFilesList = contentFilesList;
        Collections.sort(contentFilesList);
        // Only the constructor skips this empty check, so the notice is not set for an initially
        // empty list.
        if(contentFilesList.size() == 0) {
            mAllFileFilteredOutListener.setFilterOutNotification(true);
        }
        else {
            mAllFileFilteredOutListener.setFilterOutNotification(false);
        }
        notifyDataSetChanged();
    }


    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.drawer_item, parent, false);
        FileViewHolder holder = new FileViewHolder(view);
        // The line count is read once per holder from resources; the field default of 2 applies
        // only before this assignment.
        holder.itemDisplayNameNumLines =
                context.getResources().getInteger(R.integer.numLinesContentFileItems);
        return holder;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        final ContentFile current = contentFilesList.get(position);
        // Recorded so the holder knows which file it currently shows.
        holder.contentFileID = current.getId();

        //Set the thumbnail display image
        holder.setThumb(current.getBitmapThumb(this.context));

        //Set title to name of this entity
        holder.setTitle(current.getReadableName());

        //No subtext display is required for a file
        holder.setShortDesc(null);

        //Next we indicate the item sharable status. An item is shown as sharable only if it is
        //marked as sharable and either its file type can be shared or it has a link path.
        if(current.isSharable() && (current.fileTypeCanBeShared() || current.hasLinkPath())) {
            // Example: a sharable file whose type can't be shared still shows the indicator if it
            // has a link path.
            holder.indicateSharable();
        }
        else {
            holder.indicateNonSharable();
        }

        //We need to ensure none of the row items is shown as current
        holder.showNext(false);

        //If a share dialog window is open, we display the [share+] icon so that the user can
        //perform a multi-share operation
        holder.setIsSharePlusStatus(ShareDialogFragment.Companion.isOpen());
        // The icon reflects membership in the share selection, so it must be rechecked on every
        // bind.
        if(ShareDialogFragment.containsFile(this.context, current)) {
            holder.button_shareIcon.setImageDrawable(
                    ContextCompat.getDrawable(this.context, R.drawable.share_plus_check));
        }
        else
        {
            holder.button_shareIcon.setImageDrawable(
                    ContextCompat.getDrawable(this.context, R.drawable.share_plus_icon));
        }

        //Add a onClick listener for every item to ensure we are able to report when a list item
        //has been clicked
        holder.rootVerticalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the bind-time position and the file id, so a listener can rely on
                // the id even if positions shift.
                mFileAdapterClickListener.fileClicked(position, current.getId());
            }
        });

        holder.button_shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles membership: a second tap removes a file that the first tap added.
                if(ShareDialogFragment.containsFile(context, current)) {
                    ShareDialogFragment.removeFile(context, current);
                }
                else {
                    ShareDialogFragment.addFile(context, current);
                }
                //Only the changed item is refreshed
                notifyItemChanged(position);
            }
        });

    }

    public interface OnFileAdapterClickListener {
        void fileClicked(int adapterPosition, String contentFileId);
    }

    public interface OnAllFileFilteredOutListener {
        void setFilterOutNotification(boolean status);
    }

    @Override
    public int getItemCount() {
        return contentFilesList.size();
    }

    /**
     * Not static because its setters are called only from this adapter; it holds per-row display
     * state.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        String contentFileID = "";
        View drawerItemView;
        LinearLayout rootVerticalLayout;
        ImageView imageView_thumb;
        TextView textView_name;
        TextView textView_short_desc;
        ImageView imageView_next;
        ImageView imageView_share_indicator;
        ImageView button_shareIcon;
        /**
         * Title line count used when no description is shown; onCreateViewHolder overwrites it
         * from resources.
         */
        public int itemDisplayNameNumLines = 2;

        public FileViewHolder(View itemView) {
            super(itemView);
            drawerItemView = itemView;
            rootVerticalLayout     = (LinearLayout) itemView.findViewById(R.id.rootVerticalLayout);
            imageView_thumb        = (ImageView) itemView.findViewById(R.id.imageview_item_thumb);
            textView_name          = (TextView) itemView.findViewById(R.id.textview_item_title);
            textView_short_desc    = (TextView) itemView.findViewById(R.id.textview_item_short_desc);
            imageView_next         = (ImageView) itemView.findViewById(R.id.imageview_currentIndicator);
            imageView_share_indicator = (ImageView) itemView.findViewById(R.id.imageView_share_indicator);
            button_shareIcon       = (ImageView) itemView.findViewById(R.id.button_shareIcon);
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

        /**
         * Both branches set the title's line count, so a recycled holder never keeps a stale
         * setting.
         */
        public void setShortDesc(String shortDesc) {
            if(shortDesc == null || shortDesc.length() == 0) {
                textView_short_desc.setVisibility(View.GONE);
                //If no description is available we adjust the number of title acceptable
                // lines to maximize the evailable space
                textView_name.setLines(this.itemDisplayNameNumLines);
            }
            else {
                textView_short_desc.setVisibility(View.VISIBLE);
                textView_short_desc.setText(shortDesc);
                //If a description is available, no matter how short, the idea is to maximize the
                //readable title on only one line so that we can maximize the limited screen area.
                textView_name.setLines(1);
            }
        }

        public void indicateSharable() {
            imageView_share_indicator.setVisibility(View.VISIBLE);
        }

        public void indicateNonSharable() {
            imageView_share_indicator.setVisibility(View.GONE);
        }
        public void setIsSharePlusStatus(boolean isOn) {
            if(isOn) {
                button_shareIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                button_shareIcon.setVisibility(View.GONE);
            }
        }
    }
}
