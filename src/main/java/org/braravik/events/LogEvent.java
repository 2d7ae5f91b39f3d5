package org.braravik.events;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogEvent {
    private static final List<String> LOG_HISTORY = Collections.synchronizedList(new ArrayList<>());
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public final String message;
    public final String formattedLogLine;

    public LogEvent(String message) {
        this.message = message;
        
        // Get current time. SimpleDateFormat is not thread-safe and events come from several
        // threads, so the shared formatter is used under its own lock.
        String time;
        synchronized (DATE_FORMAT) {
            time = DATE_FORMAT.format(new Date());
        }
        this.formattedLogLine = "[" + time + "] " + message;
        
        // Add to history
        // Keeps at most 1000 lines in history, dropping the oldest first. The list's own lock
        // keeps a clear from running between the size check and the removal.
        synchronized (LOG_HISTORY) {
            LOG_HISTORY.add(formattedLogLine);
            if (LOG_HISTORY.size() > 1000) {
                LOG_HISTORY.remove(0);
            }
        }
    }

    public static List<String> getLogHistory() {
        // Copy while holding the list's own lock so concurrent adds cannot change it mid-copy;
        // callers get a snapshot.
        synchronized (LOG_HISTORY) {
            return new ArrayList<>(LOG_HISTORY);
        }
    }

    public static void clearHistory() {
        LOG_HISTORY.clear();
    }
}
