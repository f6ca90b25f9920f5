/*
 * Shows MobileMessage tiles in a RecyclerView for the message center activity. Each bind fills in
 * the title and the start date, and fills in the body or hides it when it is empty. For messages
 * marked app-dismissable, a "got it" button is shown whose click hands the message back to the
 * activity's onMessageDismissed. For other messages, both the button and its holder are hidden.
 * The adapter reads the list it was given but never changes it.
 */
package com.velrifen.helper.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.Activities.MessageCenterActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.models.MobileMessage;

import java.util.List;

public class MessageRecyclerAdapter extends RecyclerView.Adapter<MessageRecyclerAdapter.MessageViewHolder> {

    /**
     * The adapter reads this list for every count and bind, so changes made to it elsewhere show
     * once the adapter is notified.
     */
    private final List<MobileMessage> mobileMessageList;
    private final MessageCenterActivity messageCenterActivity;

    public MessageRecyclerAdapter(MessageCenterActivity messageCenterActivity, List<MobileMessage> mobileMessageList) {
        this.messageCenterActivity = messageCenterActivity;
        this.mobileMessageList = mobileMessageList;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The activity serves as the inflater's context.
        return new MessageViewHolder(LayoutInflater.from(messageCenterActivity).inflate
                (R.layout.layout_message_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The activity is passed down so that the dismiss button's handler can reach it.
        holder.bindMessage(messageCenterActivity, mobileMessageList.get(position));
    }

    @Override
    public int getItemCount() {
        return mobileMessageList.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewTitle;
        final TextView textViewTime;
        final TextView textViewBody;
        final Button buttonGotIt;
        final RelativeLayout relativeButtonHolder;

        MessageViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewTime = itemView.findViewById(R.id.textViewTime);
            textViewBody = itemView.findViewById(R.id.textViewBody);
            buttonGotIt = itemView.findViewById(R.id.buttonGotIt);
            relativeButtonHolder = itemView.findViewById(R.id.relative_buttonHolder);
        }

        void bindMessage(MessageCenterActivity messageCenterActivity, MobileMessage mobileMessage) {
            textViewTitle.setText(mobileMessage.getTitle());
            textViewTime.setText(mobileMessage.getStartDate());
            // A null or empty body removes the body view from the tile.
            if(mobileMessage.getBody() == null || mobileMessage.getBody().length() == 0) {
                textViewBody.setVisibility(View.GONE);
            }
            else
            {
                // VISIBLE is restored because a recycled holder may have hidden the body for an
                // earlier message.
                textViewBody.setVisibility(View.VISIBLE);
                textViewBody.setText(mobileMessage.getBody());
            }

            if(mobileMessage.isAppDismissable()) {
                //If the message is app-dismissible, then we set the configuration to make the dismiss button visible
                buttonGotIt.setVisibility(View.VISIBLE);
                relativeButtonHolder.setVisibility(View.VISIBLE);

                // A new listener is set on each bind, so a shown button acts on the message most
                // recently bound to this holder.
                buttonGotIt.setOnClickListener(view -> {
                    messageCenterActivity.onMessageDismissed(mobileMessage);
                });
            }
            else
            {
                //If the message is not dismissable, then we hide the dismiss button and the holder
                buttonGotIt.setVisibility(View.GONE);
                // Hiding the holder as well removes the whole button area from the tile's layout.
                relativeButtonHolder.setVisibility(View.GONE);
            }
        }
    }
}
