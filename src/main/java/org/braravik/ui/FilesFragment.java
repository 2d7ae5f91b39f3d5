/*
 * Lists the user files under the configured start directory, newest first, and lets the user
 * resend them through UploadManager, copy them to the public Downloads folder, or delete them,
 * either one at a time through FilesAdapter callbacks or in bulk from the current selection.
 * loadFiles is the single refresh path: it runs on resume, on swipe or the refresh button, after a
 * resend or delete finishes, and on every LogEvent received while the view exists. FilesAdapter
 * holds the selection, and onSelectionChanged keeps the counters, bulk buttons and select-all
 * checkbox in step with it. Uploads run on a plain background thread and use runOnUiThread only
 * for the final toast and reload.
 */
package org.braravik.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.braravik.R;
import org.braravik.events.LogEvent;
import org.braravik.filesystem.TracingBufferedOutputStream;
import org.braravik.prefs.LoadPrefsUtil;
import org.braravik.upload.UploadManager;
import org.braravik.upload.WebpPreviewGenerator;
import org.braravik.upload.WebpPreviewResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment showing the files in the server's start directory with multi-select
 * so the user can resend / save to Downloads / delete in bulk.
 *
 * The list can be refreshed by swiping down or by the refresh button in the header.
 */
public class FilesFragment extends Fragment implements RecreateLogger, FilesAdapter.FileActionListener {

    /**
     * Keyed on the runtime class, so a subclass logs under its own name.
     */
    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    private TextView pathText;
    private TextView statsText;
    private CheckBox selectAllCheck;
    private TextView selectedCountText;
    private Button bulkResendBtn;
    private Button bulkSaveBtn;
    private Button bulkDeleteBtn;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    /**
     * Created anew in each onCreateView; it holds the file list and the selection, and the bulk
     * handlers read the selection from it.
     */
    private FilesAdapter adapter;
    /**
     * Set while onSelectionChanged updates the select-all checkbox, so that its listener
     * ignores the programmatic change.
     */
    private boolean isUpdatingSelectAllCheck = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_files, container, false);

        pathText = view.findViewById(R.id.filesPathText);
        statsText = view.findViewById(R.id.filesStatsText);
        ImageButton refreshBtn = view.findViewById(R.id.filesRefreshBtn);
        selectAllCheck = view.findViewById(R.id.filesSelectAllCheck);
        selectedCountText = view.findViewById(R.id.filesSelectedCountText);
        bulkResendBtn = view.findViewById(R.id.filesBulkBtnResend);
        bulkSaveBtn = view.findViewById(R.id.filesBulkBtnSave);
        bulkDeleteBtn = view.findViewById(R.id.filesBulkBtnDelete);
        swipeRefresh = view.findViewById(R.id.filesSwipeRefresh);
        recyclerView = view.findViewById(R.id.filesRecyclerView);
        emptyView = view.findViewById(R.id.filesEmptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FilesAdapter(requireContext(), this);
        recyclerView.setAdapter(adapter);

        // The button and the swipe gesture both run loadFiles, which ends by clearing the swipe
        // spinner.
        refreshBtn.setOnClickListener(v -> loadFiles());
        swipeRefresh.setOnRefreshListener(this::loadFiles);

        selectAllCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without this guard, deselecting one file while all were selected would uncheck the
            // box, and this listener would then clear the whole selection.
            if (isUpdatingSelectAllCheck) {
                return;
            }
            if (isChecked) {
                adapter.selectAll();
            } else {
                adapter.clearSelection();
            }
        });

        bulkResendBtn.setOnClickListener(v -> handleBulkResend());
        bulkSaveBtn.setOnClickListener(v -> handleBulkSave());
        bulkDeleteBtn.setOnClickListener(v -> handleBulkDelete());

        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime. EventBus rejects a second registration of the same subscriber, so the
        // two calls must stay paired.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, which loadFiles needs because it updates views. The upload
     * thread posts a LogEvent for each progress message, so a running resend reloads the list many
     * times.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogEvent logEvent) {
        // Every log event triggers a reload of the file list.
        loadFiles();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, picking up files written while
        // it was away.
        loadFiles();
    }

    /**
     * Rebuilds the whole list from disk each time. It resolves the start directory and creates it
     * if missing, collects the user files, sorts them newest first, totals their sizes and hands
     * the result to the adapter. It returns without doing anything when the fragment has no
     * context, for example after it has been detached.
     */
    private void loadFiles() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        SharedPreferences prefs = LoadPrefsUtil.getPrefs(context);
        File startDir = LoadPrefsUtil.startDir(context, prefs);
        // A missing start directory is created here. If mkdirs fails, the exists check below
        // leaves the list empty instead of failing.
        if (startDir != null && !startDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            startDir.mkdirs();
        }
        // When there is no start directory, the path label shows a dash.
        pathText.setText(getString(R.string.files_path_label,
            startDir != null ? startDir.getAbsolutePath() : "-"));

        List<File> fileList = new ArrayList<>();
        if (startDir != null && startDir.exists()) {
            collectFiles(startDir, fileList);
        }
        // Sorts by lastModified in descending order, so a file changed at 2000 ms comes before one
        // changed at 1000 ms.
        Collections.sort(fileList, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));

        // Sum of the listed files' sizes in bytes. formatShortFileSize turns it into a short
        // readable size for the stats line.
        long totalSize = 0L;
        for (File f : fileList) {
            totalSize += f.length();
        }
        String sizeStr = Formatter.formatShortFileSize(context, totalSize);
        statsText.setText(getString(R.string.files_count_stats, fileList.size(), sizeStr));

        adapter.setFiles(fileList, startDir);
        // The empty view replaces the list whenever nothing was collected, including when there is
        // no start directory.
        emptyView.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
        // Stops the swipe spinner however the reload was started.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Recursively walk the directory collecting all "user-visible" files.
     */
    private void collectFiles(File dir, List<File> out) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles returns null when the path cannot be read as a directory. That ends this
        // branch instead of throwing.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Files are collected depth-first, but the sort in loadFiles reorders everything
        // afterwards.
        for (File child : children) {
            if (child.isDirectory()) {
                // Skip hidden directories
                if (!child.getName().startsWith(".")) {
                    collectFiles(child, out);
                }
            } else if (isUserFile(child)) {
                out.add(child);
            }
        }
    }

    /**
     * Accepts only regular files. Names are lowercased with Locale.US before the prefix checks, so
     * the log-file prefix is matched without regard to case.
     */
    private boolean isUserFile(File f) {
        if (f == null || !f.isFile()) {
            return false;
        }
        String name = f.getName().toLowerCase(Locale.US);
        // Hidden and log files are excluded from the file list
        return !(name.startsWith(".") || name.startsWith("prim-ftpd-log"));
    }

    // --- FilesAdapter.FileActionListener ---

    @Override
    public void onSelectionChanged(int selectedCount, boolean isAllSelected) {
        // All four labels show the same count, and the bulk buttons are enabled only while at
        // least one file is selected.
        selectedCountText.setText(getString(R.string.files_selected_count, selectedCount));
        bulkResendBtn.setText(getString(R.string.files_btn_resend_count, selectedCount));
        bulkSaveBtn.setText(getString(R.string.files_btn_save_count, selectedCount));
        bulkDeleteBtn.setText(getString(R.string.files_btn_delete_count, selectedCount));
        bulkResendBtn.setEnabled(selectedCount > 0);
        bulkSaveBtn.setEnabled(selectedCount > 0);
        bulkDeleteBtn.setEnabled(selectedCount > 0);
        // setChecked calls the change listener synchronously, so the flag only has to be set
        // around this one call.
        isUpdatingSelectAllCheck = true;
        selectAllCheck.setChecked(isAllSelected);
        isUpdatingSelectAllCheck = false;
    }

    @Override
    public void onResendFile(File file) {
        if (file == null) {
            return;
        }
        // A single file is wrapped in a list so it goes through the same code as a bulk action.
        // For delete, this includes the confirmation dialog.
        List<File> single = new ArrayList<>();
        single.add(file);
        resendFiles(single);
    }

    @Override
    public void onSaveFile(File file) {
        if (file == null) {
            return;
        }
        List<File> single = new ArrayList<>();
        single.add(file);
        saveFiles(single);
    }

    @Override
    public void onDeleteFile(File file) {
        if (file == null) {
            return;
        }
        List<File> single = new ArrayList<>();
        single.add(file);
        deleteFiles(single);
    }

    // --- Bulk actions ---

    private void handleBulkResend() {
        // Copying the selection into a new list means the upload loop works on a snapshot that
        // later selection changes cannot alter.
        Set<File> selected = adapter.getSelectedFiles();
        if (selected.isEmpty()) {
            return;
        }
        resendFiles(new ArrayList<>(selected));
    }

    private void handleBulkSave() {
        Set<File> selected = adapter.getSelectedFiles();
        if (selected.isEmpty()) {
            return;
        }
        saveFiles(new ArrayList<>(selected));
    }

    private void handleBulkDelete() {
        Set<File> selected = adapter.getSelectedFiles();
        if (selected.isEmpty()) {
            return;
        }
        deleteFiles(new ArrayList<>(selected));
    }

    /**
     * True when the default locale's language code starts with "pl". It chooses between the Polish
     * and English hard-coded texts used for toasts and dialogs in this class.
     */
    private static boolean isPolish() {
        return Locale.getDefault().getLanguage().startsWith("pl");
    }

    /**
     * Reads the upload settings once on the UI thread, then uploads the files one after another on
     * a new thread. A missing or blank subdomain or API key stops the method before any thread
     * starts.
     */
    private void resendFiles(List<File> files) {
        Context context = getContext();
        if (context == null || files.isEmpty()) {
            return;
        }
        SharedPreferences prefs = LoadPrefsUtil.getPrefs(context);
        String subdomain = LoadPrefsUtil.uploadSubdomain(prefs);
        String apiKey = LoadPrefsUtil.uploadApiKey(prefs);
        String uploadType = LoadPrefsUtil.uploadType(prefs);
        String gallerySlug = LoadPrefsUtil.uploadGallerySlug(prefs);
        boolean useMultipart = LoadPrefsUtil.uploadUseMultipart(prefs);
        boolean shouldDelete = LoadPrefsUtil.deleteAfterUpload(prefs);
        boolean isWeakConnectionMode = LoadPrefsUtil.weakConnectionModeEnabled(prefs);

        if (subdomain == null || subdomain.trim().isEmpty() || apiKey == null || apiKey.trim().isEmpty()) {
            String msg = isPolish() ? "Uzupełnij najpierw subdomenę i klucz API w Ustawieniach!" : "Please configure subdomain and API key in Settings first!";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        String startMsg = isPolish() ? "Rozpoczynam wysyłanie " + files.size() + " plików..." : "Starting upload of " + files.size() + " files...";
        Toast.makeText(context, startMsg, Toast.LENGTH_SHORT).show();

        // A failure or exception on one file is logged, and the loop moves on to the next file.
        new Thread(() -> {
            int successCount = 0;
            int total = files.size();
            for (File file : files) {
                // A file deleted since it was selected is skipped but still counts in total. For
                // example, 5 selected files with one gone and one failed upload report 3 of 5.
                if (!file.exists()) {
                    continue;
                }
                File tempWebpFile = null;
                try {
                    // Unlike the settings read before the thread started, this one is read again
                    // for each file.
                    boolean convertHifToHeic = LoadPrefsUtil.convertHifToHeic(prefs);
                    final String uploadFilename = TracingBufferedOutputStream.getUploadFilename(file.getName(), convertHifToHeic);
                    String contentType = URLConnection.guessContentTypeFromName(uploadFilename);
                    // The HEIC fallback applies only when guessContentTypeFromName finds nothing.
                    // Other unknown types stay null.
                    if (contentType == null && (TracingBufferedOutputStream.isHifFile(file) || uploadFilename.toLowerCase(Locale.US).endsWith(".heic"))) {
                        contentType = "image/heic";
                    }

                    UploadManager.UploadResult result = null;
                    boolean isJpg = TracingBufferedOutputStream.isJpgFile(file);

                    // In weak connection mode, a JPG is first reduced to a WebP preview using the
                    // configured long edge and quality, and the preview is sent instead of the
                    // original.
                    if (isWeakConnectionMode && isJpg) {
                        int liteUploadSize = LoadPrefsUtil.webpTargetLongEdgePx(prefs);
                        int webpQuality = LoadPrefsUtil.webpQuality(prefs);
                        String webpFilename = WebpPreviewGenerator.getWebpFilename(file.getName());
                        WebpPreviewResult previewResult = WebpPreviewGenerator.generate(file, liteUploadSize, webpQuality, webpFilename);
                        // When no preview is produced, result stays null, so the original is
                        // uploaded below instead.
                        if (previewResult != null) {
                            tempWebpFile = previewResult.getFile();
                            result = UploadManager.upload(
                                subdomain, apiKey, uploadType, gallerySlug, useMultipart,
                                webpFilename, previewResult.getFile().length(), "image/webp",
                                previewResult.getWidth(), previewResult.getHeight(),
                                (offset, length) -> {
                                    // Stream starting at offset, limited to 'length' bytes.
                                    FileInputStream fis = new FileInputStream(previewResult.getFile());
                                    // Each chunk request opens its own stream and seeks it to that
                                    // chunk's offset, so requests do not share a read position.
                                    fis.getChannel().position(offset);
                                    return new UploadManager.ChunkInputStream(fis, length);
                                },
                                msg -> EventBus.getDefault().post(new LogEvent(msg))
                            );
                        }
                    }

                    // Reached for every non-JPG file, for JPGs when weak connection mode is off,
                    // and when preview generation returned null.
                    if (result == null) {
                        result = UploadManager.upload(
                            subdomain, apiKey, uploadType, gallerySlug, useMultipart,
                            uploadFilename, file.length(), contentType,
                            (offset, length) -> {
                                // Stream starting at offset, limited to 'length' bytes.
                                FileInputStream fis = new FileInputStream(file);
                                fis.getChannel().position(offset);
                                return new UploadManager.ChunkInputStream(fis, length);
                            },
                            msg -> EventBus.getDefault().post(new LogEvent(msg))
                        );
                    }

                    // Only the original file is deleted after a successful upload, and only when
                    // the original itself was sent: a WebP preview leaves it in place. The delete
                    // result is not checked.
                    if (result.isSuccess()) {
                        successCount++;
                        if (shouldDelete && tempWebpFile == null) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    logger.error("Error resending file " + file.getName(), e);
                } finally {
                    // The temporary preview is removed whether the upload succeeded, failed or
                    // threw.
                    if (tempWebpFile != null && tempWebpFile.exists()) {
                        tempWebpFile.delete();
                    }
                }
            }
            final int finalSuccessCount = successCount;
            // getActivity is null when the fragment has been detached during the uploads. In that
            // case no toast is shown and no reload runs.
            // The activity is read once, as a second call may already return null.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    String msgRes = isPolish() ? "Wysłano pomyślnie " + finalSuccessCount + " z " + total + " plików" : "Successfully uploaded " + finalSuccessCount + " of " + total + " files";
                    // Uses the context captured at the start of resendFiles, before the thread
                    // began.
                    Toast.makeText(context, msgRes, Toast.LENGTH_LONG).show();
                    loadFiles();
                });
            }
        }).start();
    }

    /**
     * Copies each file into the public Downloads folder on the calling thread, then asks the media
     * scanner to index the copies.
     */
    private void saveFiles(List<File> files) {
        Context context = getContext();
        if (context == null || files.isEmpty()) {
            return;
        }

        try {
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!downloadsDir.exists()) {
                downloadsDir.mkdirs();
            }

            int savedCount = 0;
            List<String> paths = new ArrayList<>();
            for (File file : files) {
                if (!file.exists()) {
                    continue;
                }
                File destFile = new File(downloadsDir, file.getName());
                // Avoid overwriting existing files - append a timestamp suffix
                if (destFile.exists()) {
                    String base = file.getName();
                    String ext = "";
                    // For example, if photo.jpg already exists there, the copy becomes photo_
                    // followed by the current millis and .jpg. A name like .config, whose only dot
                    // is at index 0, gets no extension and becomes .config_ followed by the
                    // millis.
                    int dot = file.getName().lastIndexOf('.');
                    if (dot > 0) {
                        base = file.getName().substring(0, dot);
                        ext = file.getName().substring(dot);
                    }
                    destFile = new File(downloadsDir, base + "_" + System.currentTimeMillis() + ext);
                }
                // Try-with-resources closes both streams even when a copy fails. A failed copy is
                // logged, left out of savedCount, and its path is not scanned.
                try (FileInputStream fis = new FileInputStream(file);
                     FileOutputStream fos = new FileOutputStream(destFile)) {
                    // Uses a 64 KiB buffer. read returns -1 at end of file, and only the bytes
                    // actually read are written.
                    byte[] buffer = new byte[64 * 1024];
                    int read;
                    while ((read = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                    fos.flush();
                    savedCount++;
                    paths.add(destFile.getAbsolutePath());
                } catch (Exception e) {
                    logger.error("Could not save file " + file.getName(), e);
                }
            }

            // Let the MediaScanner index the saved files
            if (!paths.isEmpty()) {
                MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
            }

            String msg = isPolish() ? "Zapisano " + savedCount + " plików w Pobranych" : "Saved " + savedCount + " files to Downloads";
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            logger.error("Could not save files to Downloads", e);
            String errorMsg = isPolish() ? "Błąd zapisywania: " : "Error saving files: ";
            Toast.makeText(context, errorMsg + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for confirmation first, and nothing is deleted unless the positive button is pressed.
     * The message names a single file, or gives the count when there are several.
     */
    private void deleteFiles(List<File> files) {
        Context context = getContext();
        if (context == null || files.isEmpty()) {
            return;
        }
        String title = isPolish() ? "Usuń pliki" : "Delete files";
        String message;
        if (files.size() == 1) {
            message = isPolish() ? "Czy na pewno chcesz usunąć plik \"" + files.get(0).getName() + "\"?" : "Are you sure you want to delete file \"" + files.get(0).getName() + "\"?";
        } else {
            message = isPolish() ? "Czy na pewno chcesz usunąć " + files.size() + " zaznaczonych plików?" : "Are you sure you want to delete " + files.size() + " selected files?";
        }

        String deleteBtnTxt = isPolish() ? "Usuń" : "Delete";
        String cancelBtnTxt = isPolish() ? "Anuluj" : "Cancel";

        new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(deleteBtnTxt, (dialog, which) -> {
                int deleted = 0;
                List<String> paths = new ArrayList<>();
                for (File file : files) {
                    // Counts only files that still existed and were actually removed, so files
                    // that were already gone are not reported as deleted.
                    if (file.exists() && file.delete()) {
                        deleted++;
                        paths.add(file.getAbsolutePath());
                    }
                }
                // Notify MediaStore the files are gone
                if (!paths.isEmpty()) {
                    MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
                }
                String msg = isPolish() ? "Usunięto " + deleted + " plików" : "Deleted " + deleted + " files";
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // Reloads so the removed files leave the list. Cancel neither deletes nor reloads.
                loadFiles();
            })
            .setNegativeButton(cancelBtnTxt, null)
            .show();
    }

    @Override
    public void recreateLogger() {
        // No-op
    }
}
