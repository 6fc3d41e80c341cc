/*
 * Checks the feedback screen. Empty content, an empty mobile and a malformed mobile are each
 * refused with a toast, and nothing is stored. A valid submission stores one trimmed feedback tied
 * to the logged-in member and closes the screen.
 */
package com.obtazo.bag.app.ui;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.FeedBackFrame;

import org.junit.Test;

import backend.BackendData;

import static org.junit.Assert.assertEquals;

public class FeedBackTest extends AppTestBase {

    @Test
    public void feedbackIsCheckedThenStoredByTheServerAndTheScreenCloses() {
        login();
        FeedBackFrame frame = start(FeedBackFrame.class);
        // The mobile field starts filled with the logged-in member's number.
        assertEquals(MOBILE, text(frame, R.id.feedback_mobile));

        click(frame, R.id.feedback_submit);
        assertEquals(frame.getString(R.string.feedback_content_empty), toast());
        // The content is padded with spaces, and the backend later holds it trimmed.
        type(frame, R.id.feedback_content, "  希望支持更多商户  ");
        type(frame, R.id.feedback_mobile, "");
        click(frame, R.id.feedback_submit);
        assertEquals(frame.getString(R.string.feedback_mobile_empty), toast());
        // A seven-digit number is rejected as invalid.
        type(frame, R.id.feedback_mobile, "1380013");
        click(frame, R.id.feedback_submit);
        assertEquals(frame.getString(R.string.feedback_mobile_invalid), toast());
        synchronized (server) {
            assertEquals(0, server.data.feedbacks.size());
        }

        // An eleven-digit number passes, and the screen finishes once the server has accepted the
        // feedback.
        type(frame, R.id.feedback_mobile, "13912345678");
        click(frame, R.id.feedback_submit);
        waitUntil(frame::isFinishing);
        assertEquals(frame.getString(R.string.feedback_submit_success), toast());
        synchronized (server) {
            assertEquals(1, server.data.feedbacks.size());
            BackendData.Feedback f = server.data.feedbacks.get(0);
            assertEquals("希望支持更多商户", f.content);
            assertEquals("13912345678", f.mobile);
            assertEquals(server.data.members.get(MOBILE).id, f.memberId);
        }
    }
}
