/*
 * Seeds 25 unread messages for a member and checks the unread count on the main screen's badge and
 * on the drawer's message row. The message centre must load the messages newest first in pages of
 * 20, clear the badge and mark every message read on the backend.
 */
package com.obtazo.bag.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.MessageFrame;
import com.obtazo.bag.app.ui.widget.UserRemindView;

import org.junit.Test;

import backend.BackendData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageTest extends AppTestBase {

    @Test
    public void unreadBadgeShowsCountAndMessageCentrePagesAndClearsIt() {
        BackendData.Member me = member(MOBILE, PWD);
        synchronized (server) {
            for (int i = 1; i <= 25; i++) {
                BackendData.Message m = new BackendData.Message();
                // Each message takes its id from the backend's shared id counter.
                m.id = server.data.nextId++;
                m.memberId = me.id;
                m.title = "消息" + i;
                m.content = "内容" + i;
                m.createDate = "2026-12-01 10:00:00";
                server.data.messages.add(m);
            }
        }
        MainFrame main = loginExisting();
        // The badge text is the second child of the UserRemindView.
        TextView badge = (TextView) find(main.getWindow().getDecorView(), UserRemindView.class).getChildAt(1);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("25", badge.getText().toString());
        ListView drawer = main.findViewById(R.id.drawer_list_view);
        // The drawer row at position 2 is the message row, and its mark shows the same count.
        assertEquals("25", ((TextView) drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.mark)).getText().toString());

        // Clicking position 2 opens the message centre.
        drawer.performItemClick(null, 2, 2);
        settle();
        MessageFrame frame = next(MessageFrame.class);
        ListView list = find(frame.getWindow().getDecorView(), ListView.class);
        // The first page holds 20 messages, and opening the centre hides the badge.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        assertEquals(View.GONE, badge.getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        // The newest seeded message comes first.
        assertEquals("消息25", ((TextView) first.findViewById(R.id.msg_title)).getText().toString());
        assertEquals("内容25", ((TextView) first.findViewById(R.id.msg_content)).getText().toString());

        // Selecting the last row of the first page loads the next page, bringing the count to all
        // 25.
        list.setSelection(19);
        waitUntil(() -> list.getAdapter().getCount() == 25);
        settle();
        assertEquals(25, list.getAdapter().getCount());
        // After paging through, each seeded message is marked read on the backend.
        synchronized (server) {
            for (BackendData.Message m : server.data.messages) {
                assertTrue(m.read);
            }
        }
    }
}
