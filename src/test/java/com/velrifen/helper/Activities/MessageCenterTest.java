/*
 * Checks the message path from badge to message center. Messages are stored through
 * MobileMessageDAO, a MessageThumb counter is built on a bare RelativeLayout, its click starts
 * MessageCenterActivity, and a message is dismissed there. Of four messages with times in seconds
 * since 1970, only those whose window contains the present count and show. Opening the center
 * marks them read, and dismissing one records a message_dismissed entry.
 */
package com.velrifen.helper.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.MobileMessageDAO;
import com.velrifen.helper.models.MobileMessage;
import com.velrifen.helper.models.User;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.views.MessageThumb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void badgeOpensTheCenterWhichShowsActiveMessagesMarksThemReadAndDismisses() {
        // freshApp resets the database singletons, so the DAO below writes into this application's
        // database.
        Context app = DataTestSupport.freshApp();
        // A live user with id 42 is set before any messages are stored or counted.
        User.storeAsLiveUser(DataTestSupport.fromJson("{\"id\":\"42\"}", User.class));
        long now = HelperUtil.getSecSince1970();
        MobileMessageDAO dao = new MobileMessageDAO();
        // The fifth and sixth arguments are start and end in seconds. Messages 1 and 2 run from a
        // minute ago to an hour ahead, 3 starts in ten minutes and 4 ended a minute ago, so only 1
        // and 2 are active and the badge shows 2. The last flag is false only for Fixed, whose Got
        // it button is checked as hidden.
        dao.store(app, new MobileMessage("7", "1", "Dismissable", "body", "" + (now - 60), "" + (now + 3600), null, null, true));
        dao.store(app, new MobileMessage("7", "2", "Fixed", "", "" + (now - 60), "" + (now + 3600), null, null, false));
        dao.store(app, new MobileMessage("7", "3", "Not yet", "", "" + (now + 600), "" + (now + 3600), null, null, true));
        dao.store(app, new MobileMessage("7", "4", "Over", "", "" + (now - 3600), "" + (now - 60), null, null, true));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout button = new RelativeLayout(host);
        // The constructor puts the counter into button as child 0 and gives button the click that
        // starts the center.
        new MessageThumb(host, button);
        TextView counter = (TextView) button.getChildAt(0);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("2", counter.getText().toString());

        button.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // Robolectric records starts without launching them, so the recorded intent is used to
        // build a real MessageCenterActivity.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, opened).setup().get();
        RecyclerView list = center.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, MobileMessage.getUnreadMessageCount(app));
        // The counter hides once nothing is unread, with no further call made by the test.
        assertEquals(View.GONE, counter.getVisibility());

        View dismissable = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dismissable", ((TextView) dismissable.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonGotIt).getVisibility());
        dismissable.findViewById(R.id.buttonGotIt).performClick();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, MobileMessageDAO.getAllNonDismissedActiveMessages(app).size());
        // count puts its argument after FROM, so the WHERE clause narrows the count to the
        // dismissal of message 1.
        assertEquals(1, DataTestSupport.count(app, "table_homebrew_entry WHERE touch_type = 'message_dismissed' AND touch_remote_id = '1'"));
    }
}
