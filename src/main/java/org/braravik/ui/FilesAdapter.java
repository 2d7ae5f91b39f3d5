/*
 * Backs the Files list with a RecyclerView adapter that keeps the listed files in order and a
 * separate selection set. setFiles, selectAll, clearSelection and each check-box click change the
 * selection and then call selectionChanged. That call reports to the listener the count and
 * whether every listed file is selected. The row buttons only hand their file to the listener and
 * leave the selection alone. Each row shows the file's size, its modification date and time, and
 * its folder relative to the start directory.
 */
package org.braravik.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.braravik.R;

/**
 * The rows of the Files screen: each file with a check box and its resend, save and delete
 * buttons. Every change of the selection is reported to the listener.
 */
public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {

    public interface FileActionListener {
        void onSelectionChanged(int selectedCount, boolean isAllSelected);

        void onResendFile(File file);

        void onSaveFile(File file);

        void onDeleteFile(File file);
    }

    private final Context context;
    private final FileActionListener listener;
    private final List<File> files = new ArrayList<>();
    /**
     * Insertion-ordered, so getSelectedFiles yields files in the order they were checked. Files
     * are matched by path through File.equals, so checking the same path twice counts once.
     */
    private final Set<File> selectedFiles = new LinkedHashSet<>();
    /**
     * Set by setFiles and read by relativeFolder. It is null until the first setFiles, and while
     * it is null rows show no folder part.
     */
    private File startDir;

    public FilesAdapter(Context context, FileActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list; the selection keeps only the files that are still listed.
     */
    public void setFiles(List<File> newFiles, File startDir) {
        this.startDir = startDir;
        files.clear();
        files.addAll(newFiles);
        // Drops selected files that are no longer in the new list, so the count reported next
        // matches rows that are still shown.
        selectedFiles.retainAll(files);
        notifyDataSetChanged();
        // Fires even when the selection is unchanged, so the listener can refresh its counts after
        // every reload.
        selectionChanged();
    }

    public void selectAll() {
        selectedFiles.addAll(files);
        notifyDataSetChanged();
        selectionChanged();
    }

    public void clearSelection() {
        selectedFiles.clear();
        notifyDataSetChanged();
        selectionChanged();
    }

    public Set<File> getSelectedFiles() {
        // Returns the live set, not a copy, so changes made through it don't reach the listener.
        return selectedFiles;
    }

    private void selectionChanged() {
        // isAllSelected is false for an empty list, so zero of zero files doesn't read as all
        // selected; with 3 files listed and 3 selected it is true.
        listener.onSelectionChanged(selectedFiles.size(),
            !files.isEmpty() && selectedFiles.size() == files.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = files.get(position);
        holder.name.setText(file.getName());
        // Size first, then the date and time of last modification, each formatted with the
        // device's locale settings.
        String info = Formatter.formatShortFileSize(context, file.length()) + " · "
            + DateFormat.getDateFormat(context).format(new Date(file.lastModified())) + " "
            + DateFormat.getTimeFormat(context).format(new Date(file.lastModified()));
        String folder = relativeFolder(file);
        if (!folder.isEmpty()) {
            info += " · " + folder;
        }
        holder.info.setText(info);
        // Rows are recycled, so the check state is always taken from the selection and not left
        // over from the row's previous file.
        holder.check.setChecked(selectedFiles.contains(file));
        // A click listener, not a change listener, so the setChecked call during binding doesn't
        // alter the selection. The box has already toggled when the listener runs, so its new
        // state says whether to add or remove the file.
        holder.check.setOnClickListener(v -> {
            if (holder.check.isChecked()) {
                selectedFiles.add(file);
            } else {
                selectedFiles.remove(file);
            }
            selectionChanged();
        });
        holder.resend.setOnClickListener(v -> listener.onResendFile(file));
        holder.save.setOnClickListener(v -> listener.onSaveFile(file));
        holder.delete.setOnClickListener(v -> listener.onDeleteFile(file));
    }

    /**
     * The folder of the file relative to the start directory, "" for a file directly in it.
     */
    private String relativeFolder(File file) {
        File parent = file.getParentFile();
        // With no start directory yet, or with a file that has no parent, the row gets no folder
        // text.
        if (startDir == null || parent == null) {
            return "";
        }
        String dir = startDir.getAbsolutePath();
        String path = parent.getAbsolutePath();
        // Appending the separator to dir keeps a sibling such as /data/ftp2 from matching
        // /data/ftp. A parent equal to the start directory gives "". For start /data/ftp and
        // parent /data/ftp/sub/deep, the result is sub/deep.
        return path.startsWith(dir + File.separator) ? path.substring(dir.length() + 1) : "";
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Looks up a row's views once, at creation, so that binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView name;
        final TextView info;
        final Button resend;
        final Button save;
        final Button delete;

        ViewHolder(View view) {
            super(view);
            check = view.findViewById(R.id.itemFileCheck);
            name = view.findViewById(R.id.itemFileName);
            info = view.findViewById(R.id.itemFileInfo);
            resend = view.findViewById(R.id.itemBtnResend);
            save = view.findViewById(R.id.itemBtnSave);
            delete = view.findViewById(R.id.itemBtnDelete);
        }
    }
}
