/*
 * Shows the log history from LogEvent in a scrolling text view and appends each new LogEvent as it
 * arrives. The whole history is loaded when the view is created and again on every resume. Between
 * those loads, the EventBus subscription, registered in onCreateView and removed in onDestroyView,
 * appends new lines. The clear button calls LogEvent.clearHistory and blanks the visible text.
 */
package org.braravik.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.braravik.R;
import org.braravik.events.LogEvent;

public class LogsFragment extends Fragment implements RecreateLogger {

    private TextView logsTextView;
    private ScrollView logsScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logs, container, false);

        logsTextView = view.findViewById(R.id.logsTextView);
        logsScrollView = view.findViewById(R.id.logsScrollView);
        Button clearBtn = view.findViewById(R.id.logsClearBtn);

        if (clearBtn != null) {
            clearBtn.setOnClickListener(v -> {
                LogEvent.clearHistory();
                if (logsTextView != null) {
                    logsTextView.setText("");
                }
            });
        }

        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadLogHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLogHistory();
    }

    /**
     * Replaces the text with the full history, one entry per line. Because it replaces rather than
     * appends, calling it from both onViewCreated and onResume does not duplicate lines.
     */
    private void loadLogHistory() {
        if (logsTextView != null) {
            StringBuilder sb = new StringBuilder();
            List<String> history = LogEvent.getLogHistory();
            for (String line : history) {
                sb.append(line).append("\n");
            }
            logsTextView.setText(sb.toString());
            if (logsScrollView != null) {
                // The scroll is posted so it runs after the new text has been laid out.
                logsScrollView.post(() -> logsScrollView.fullScroll(View.FOCUS_DOWN));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recreateLogger() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogEvent logEvent) {
        if (logsTextView != null) {
            // Only the new line is appended, so no full rebuild happens for each event.
            logsTextView.append(logEvent.formattedLogLine + "\n");
            if (logsScrollView != null) {
                logsScrollView.post(() -> logsScrollView.fullScroll(View.FOCUS_DOWN));
            }
        }
    }
}
