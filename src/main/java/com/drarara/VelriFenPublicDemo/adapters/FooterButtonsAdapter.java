/*
 * Lists rooms as stacked buttons for the phone fragment, each labelled with the room's button
 * title or its translation and cut to 20 characters. Vertical margins depend on position, so the
 * list has wider gaps at its ends. A tap hands the tapped view, tagged with the room id, to the
 * fragment's buildListOnLeft together with the fragment's contentFrame.
 */
package com.drarara.VelriFenPublicDemo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drarara.VelriFenPublicDemo.R;
import com.drarara.VelriFenPublicDemo.activity.RootDiagramFragmentPhone;
import com.velrifen.helper.models.Room;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

public class FooterButtonsAdapter extends RecyclerView.Adapter<FooterButtonsAdapter.ViewHolder> {

    private Context mContext;
    private List<Room> mRooms;
    /**
     * Supplies both the translator used at bind and the target of clicks, so it must stay usable
     * for as long as rows can be tapped.
     */
    private RootDiagramFragmentPhone mFragment;
    private boolean isClickable = true;


    public FooterButtonsAdapter(Context context, List<Room> rooms, RootDiagramFragmentPhone fragment) {
        mContext = context;
        mRooms = rooms;
        mFragment = fragment;
    }

    @Override
    public FooterButtonsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hamburger_ingredient_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Room room = mRooms.get(position);
        String roomText = room.getButtonTitle();

        // The translation is looked up by room id under the button_title field, and a null result
        // keeps the room's own title.
        if (mFragment.localeTranslator != null) {
            String translation = mFragment.localeTranslator.getTranslationForId(room.getId(), "button_title");
            if (translation != null) {
                roomText = translation;
            }
        }


        holder.roomText.setText(roomText);
        formatRoomName(holder.roomText);
        // The first row gets 16dp top and 8dp bottom, the last row 8dp top and 16dp bottom, and
        // the others 8dp each, so adjacent rows sit 16dp apart. Every branch sets all four
        // margins, so recycled holders keep nothing from earlier binds. A single room takes only
        // the first branch.
        if (position ==0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.button.getLayoutParams();
            params.setMargins(0, HelperUtil.dpToPx(16), 0, HelperUtil.dpToPx(8));
            holder.button.setLayoutParams(params);
        }else if (position == mRooms.size()-1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.button.getLayoutParams();
            params.setMargins(0, HelperUtil.dpToPx(8), 0, HelperUtil.dpToPx(16));
            holder.button.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.button.getLayoutParams();
            params.setMargins(0, HelperUtil.dpToPx(8), 0, HelperUtil.dpToPx(8));
            holder.button.setLayoutParams(params);
        }
        // The room id is stored as the button's tag, and that same button is the view passed on
        // when it is clicked.
        holder.button.setTag(room.getId());
        holder.button.setEnabled(true);
        holder.button.setClickable(true);

        holder.roomText.setClickable(false);

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRoomClicked(view);
            }
        });

    }

    /**
     * Names longer than 20 characters become their first 20 plus "..."; names of 20 or fewer stay
     * as they are.
     */
    private void formatRoomName(TextView textView) {
        String roomName = (String) textView.getText();
        StringBuilder newName = new StringBuilder();

        for (int i = 0; i < roomName.length(); i++) {
            if (i == 20) {
                newName.append("...");
                break;
            }
            newName.append(roomName.charAt(i));
        }

        textView.setText(newName);
    }

    @Override
    public int getItemCount() {
        // The rooms list is read directly here, so it must not be null.
        return mRooms.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView roomText;
        public ConstraintLayout button;

        public ViewHolder(View itemView) {
            super(itemView);
            roomText = itemView.findViewById(R.id.textView);
            button = itemView.findViewById(R.id.ingredientButton);
        }

    }

    /**
     * Forwards the tapped button together with the fragment's contentFrame to buildListOnLeft.
     */
    public void onRoomClicked(View view) {
        mFragment.buildListOnLeft(view, mFragment.contentFrame);
    }
}
