/*
 * Checks the Logs screen and the log history behind it. Lines logged before the screen opens are
 * shown, and lines posted while it is open are appended, each with a millisecond time stamp. Clear
 * empties both the view and the history.
 */
package org.braravik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.braravik.R;
import org.braravik.events.LogEvent;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class LogsScreenTest extends ActivityHarness {

    @Test
    public void showsHistoryAppendsNewLinesAndClearEmptiesBoth() {
        // Creating a LogEvent is expected to record it in the history without posting it.
        new LogEvent("before the screen");
        launch();
        EventBus.getDefault().post(new LogEvent("while open"));
        idle();

        String[] lines = text(R.id.logsTextView).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].matches("\\[\\d\\d:\\d\\d:\\d\\d\\.\\d{3}] before the screen"));
        assertTrue(lines[1], lines[1].matches("\\[\\d\\d:\\d\\d:\\d\\d\\.\\d{3}] while open"));

        click(R.id.logsClearBtn);
        assertEquals("", text(R.id.logsTextView));
        // Clear has to reach the shared history too, not only the text view.
        assertTrue(LogEvent.getLogHistory().isEmpty());
    }

    @Test
    public void historyKeepsTheNewest1000Lines() {
        for (int i = 0; i <= 1000; i++) {
            new LogEvent("line " + i);
        }
        List<String> history = LogEvent.getLogHistory();
        assertEquals(1000, history.size());
        assertTrue(history.get(0).endsWith("] line 1"));
        assertTrue(history.get(999).endsWith("] line 1000"));
    }
}
