/*
 * Lists the active messages that are not dismissed, in a RecyclerView, and marks all of them as
 * read when the screen opens. When a message is dismissed, it is removed from the list and
 * adapter, persisted as dismissed and reported to analytics, and the screen closes once the list
 * is empty. Message thumbnails elsewhere are refreshed after opening and after each dismissal, so
 * their state follows the read and dismiss changes.
 */
package com.velrifen.helper.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.R;
import com.velrifen.helper.adapters.MessageRecyclerAdapter;
import com.velrifen.helper.dbagents.MobileMessageDAO;
import com.velrifen.helper.models.MobileMessage;
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent;
import com.velrifen.helper.views.MessageThumb;

import java.util.List;

public class MessageCenterActivity extends VelriFenBaseActivity {

    private RecyclerView recyclerView;
    private TextView textViewAck;
    private Button buttonRemind;

    private MessageRecyclerAdapter messageRecyclerAdapter;
    private List<MobileMessage> mobileMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before listeners are set, and messages are loaded before
        // setupRecyclerView, because that method reads mobileMessages.
        setContentView(R.layout.activity_message_center);
        bindViews();
        setRemindClick();
        loadMessages();
        setupRecyclerView();
        updateAllReadTimes();
        MessageThumb.refreshAllThumbs(MessageCenterActivity.this);
    }

    private void updateAllReadTimes() {
        MobileMessageDAO.updateReadTimeForAllNonDismissedMessages(this);
    }

    private void setupRecyclerView() {

        // With a null or empty list, no adapter is created and an acknowledgement text replaces
        // the list. messageRecyclerAdapter then stays null.
        if(mobileMessages != null && mobileMessages.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            messageRecyclerAdapter = new MessageRecyclerAdapter(this, mobileMessages);
            recyclerView.setAdapter(messageRecyclerAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            textViewAck.setText(getString(R.string.no_active_messages));
            textViewAck.setVisibility(View.VISIBLE);
        }
    }

    private void loadMessages() {
        mobileMessages = MobileMessageDAO.getAllNonDismissedActiveMessages(this);
    }

    private void setRemindClick() {
        buttonRemind.setOnClickListener( v -> {
            finish();
        });
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        textViewAck  = (TextView) findViewById(R.id.textView_ack);
        buttonRemind = (Button) findViewById(R.id.button_remindLater);
    }

    /**
     * The index is taken before removal, so notifyItemRemoved gets the row's old position. For
     * example, dismissing the second of three messages removes index 1 and leaves two rows.
     */
    public void onMessageDismissed(MobileMessage mobileMessage) {
        int removalIndex = mobileMessages.indexOf(mobileMessage);
        mobileMessages.remove(removalIndex);
        messageRecyclerAdapter.notifyItemRemoved(removalIndex);

        // Persistence and analytics run after the on-screen list has already been updated.
        mobileMessage.markAsDismissed(MessageCenterActivity.this);
        HomebrewAnalyticsAgent.reportMessageDismiss(mobileMessage.getId());

        MessageThumb.refreshAllThumbs(MessageCenterActivity.this);
        //If messages have run out - close this activity and pop back
        if(mobileMessages.size() == 0) onBackPressed();
    }
}
