/*
 * Adds a red oval badge to a RelativeLayout supplied by the caller and records each thumb in a
 * static list of weak references, so refreshAllThumbs can update every badge without keeping its
 * views alive. Each refresh asks MobileMessage for the active and unread counts. The container is
 * hidden when no message is active, and the badge is hidden when nothing is unread.
 */
package com.velrifen.helper.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrifen.helper.Activities.MessageCenterActivity;
import com.velrifen.helper.models.MobileMessage;
import com.velrifen.helper.utilities.HelperUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app bar's message button: shown while active messages exist, with the count of unread ones
 * as a badge; a tap opens the message center.
 */
public class MessageThumb {

    /**
     * Guarded by synchronizing on the list itself; entries whose thumb was collected are removed
     * only in refreshAllThumbs.
     */
    private static final List<WeakReference<MessageThumb>> thumbs = new ArrayList<>();

    private final RelativeLayout container;
    private final TextView counter;

    public MessageThumb(Context context, RelativeLayout container) {
        this.container = container;

        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.parseColor("#D32F2F"));
        // The same 18 dp, converted to pixels, is used for width and height, so the badge stays
        // round.
        int size = HelperUtil.dpToPx(18);
        counter = new TextView(context);
        counter.setBackground(badge);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(11);
        counter.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        container.addView(counter, params);

        // The listener holds this thumb, so it lives as long as its button.
        container.setOnClickListener(this::openMessageCenter);

        synchronized (thumbs) {
            thumbs.add(new WeakReference<>(this));
        }
        // The counts are read at once, so a new thumb shows the current state without waiting for
        // refreshAllThumbs.
        refreshCounter(context);
    }

    private void openMessageCenter(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), MessageCenterActivity.class));
    }

    public void refreshCounter(Context context) {
        int unread = MobileMessage.getUnreadMessageCount(context);
        // E.g. 3 active and 0 unread shows the button without a badge; 0 active hides the button
        // whatever the unread count.
        container.setVisibility(MobileMessage.getActiveMessageCount(context) > 0 ? View.VISIBLE : View.GONE);
        counter.setText(String.valueOf(unread));
        counter.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /** Refreshes every thumb still on screen, e.g. after messages were read or dismissed. */
    public static void refreshAllThumbs(Context context) {
        List<MessageThumb> live = new ArrayList<>();
        synchronized (thumbs) {
            // Walks backwards so remove(i) only shifts entries that were already visited.
            for (int i = thumbs.size() - 1; i >= 0; i--) {
                MessageThumb thumb = thumbs.get(i).get();
                if (thumb == null) {
                    thumbs.remove(i);
                } else {
                    live.add(thumb);
                }
            }
        }
        // Refreshing runs after the lock is released, so the message queries and view updates do
        // not block other callers waiting on the list.
        for (MessageThumb thumb : live) {
            thumb.refreshCounter(context);
        }
    }
}
