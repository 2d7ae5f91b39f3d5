/*
 * Exercises the Files screen through the harness. It checks which files are listed and in what
 * order, the folder and totals lines, the reload triggers, the selection and bulk buttons, saving
 * copies to Downloads, and deleting behind a confirmation. Each test writes its files with
 * modification times relative to NOW, launches the activity and reads the views back.
 */
package org.braravik.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.braravik.R;
import org.braravik.events.LogEvent;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FilesScreenTest extends ActivityHarness {

    /**
     * A fixed instant, so the files' ages, and with them the list order, don't depend on the
     * clock.
     */
    private static final long NOW = 1_700_000_000_000L;

    @Test
    public void listsUserFilesNewestFirstAndReloads() throws Exception {
        file("old.txt", 10, NOW - 3000);
        file("sub/deep/new.jpg", 2000, NOW);
        file("mid.HIF", 30, NOW - 1000);
        // Hidden files, files inside hidden folders and the two log-named files below, in either
        // case, are expected to be left out of the list.
        file(".hidden", 1, NOW);
        file(".thumbs/inside.jpg", 1, NOW);
        file("prim-ftpd-log-2.txt", 1, NOW);
        file("Prim-FTPD-Log-3.txt", 1, NOW);
        launch();

        // Newest first across subfolders: new.jpg at NOW, mid.HIF at NOW - 1000, then old.txt at
        // NOW - 3000. Only three of the seven files are shown.
        assertEquals(asList("new.jpg", "mid.HIF", "old.txt"), listedNames());
        assertEquals("Folder: " + startDir.getAbsolutePath(), text(R.id.filesPathText));
        // The total counts only listed files: 10 + 2000 + 30 = 2040 bytes.
        assertEquals("3 files, " + Formatter.formatShortFileSize(activity, 2040), text(R.id.filesStatsText));
        String info = ((TextView) row("new.jpg").findViewById(R.id.itemFileInfo)).getText().toString();
        // The info line starts with the size and ends with the folder relative to startDir.
        assertTrue(info, info.startsWith(Formatter.formatShortFileSize(activity, 2000)) && info.endsWith(" · sub/deep"));
        assertEquals(View.GONE, activity.findViewById(R.id.filesEmptyView).getVisibility());

        // Each of the four reload triggers below adds one file first, so a count one higher proves
        // that trigger reloaded. The triggers are the refresh button, the swipe, a resume and a
        // posted LogEvent.
        file("a.txt", 1, NOW);
        click(R.id.filesRefreshBtn);
        assertEquals(4, listedNames().size());

        file("b.txt", 1, NOW);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.filesSwipeRefresh);
        // The swipe listener isn't public, so it is read by reflection and called directly in
        // place of a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
        assertEquals(5, listedNames().size());

        file("c.txt", 1, NOW);
        pauseAndResume();
        assertEquals(6, listedNames().size());

        file("d.txt", 1, NOW);
        // A log line posted on the event bus is expected to make the screen reload.
        EventBus.getDefault().post(new LogEvent("a file arrived"));
        idle();
        assertEquals(7, listedNames().size());
    }

    @Test
    public void emptyFolderShowsTheEmptyView() {
        launch();
        // An empty folder still shows a stats line, with a zero size.
        assertEquals("0 files, " + Formatter.formatShortFileSize(activity, 0), text(R.id.filesStatsText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filesEmptyView).getVisibility());
    }

    @Test
    public void selectionCountsAndEnablesTheBulkButtons() throws Exception {
        file("a.txt", 1, NOW);
        file("b.txt", 1, NOW - 1000);
        file("c.txt", 1, NOW - 2000);
        launch();
        // With nothing selected, the bulk buttons start disabled.
        assertFalse(activity.findViewById(R.id.filesBulkBtnSave).isEnabled());

        clickInRow("a.txt", R.id.itemFileCheck);
        assertEquals("Selected: 1", text(R.id.filesSelectedCountText));
        // The bulk button labels carry the selection count.
        assertEquals("Resend (1)", text(R.id.filesBulkBtnResend));
        assertEquals("Save (1)", text(R.id.filesBulkBtnSave));
        assertEquals("Delete (1)", text(R.id.filesBulkBtnDelete));
        assertTrue(activity.findViewById(R.id.filesBulkBtnDelete).isEnabled());

        CheckBox selectAll = activity.findViewById(R.id.filesSelectAllCheck);
        // Select-all checks every row, including rows that were never clicked.
        click(R.id.filesSelectAllCheck);
        assertEquals("Selected: 3", text(R.id.filesSelectedCountText));
        assertTrue(((CheckBox) row("c.txt").findViewById(R.id.itemFileCheck)).isChecked());

        clickInRow("b.txt", R.id.itemFileCheck);
        // Unchecking one row clears select-all but keeps the other selections.
        assertFalse(selectAll.isChecked());
        assertEquals("Selected: 2", text(R.id.filesSelectedCountText));
        assertTrue(((CheckBox) row("a.txt").findViewById(R.id.itemFileCheck)).isChecked());
        assertTrue(((CheckBox) row("c.txt").findViewById(R.id.itemFileCheck)).isChecked());

        // Two clicks: the first selects all again and the second clears everything, which disables
        // the bulk buttons.
        click(R.id.filesSelectAllCheck);
        click(R.id.filesSelectAllCheck);
        assertEquals("Selected: 0", text(R.id.filesSelectedCountText));
        assertFalse(activity.findViewById(R.id.filesBulkBtnResend).isEnabled());
    }

    @Test
    public void savesCopiesToDownloadsWithoutOverwriting() throws Exception {
        File a = file("a.txt", 100, NOW);
        File b = file("sub/b.bin", 70000, NOW - 1000);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // An a.txt already in Downloads forces the save to pick another name.
        Files.write(new File(downloads, "a.txt").toPath(), new byte[] {1});
        launch();

        clickInRow("a.txt", R.id.itemBtnSave);
        assertEquals("Saved 1 files to Downloads", ShadowToast.getTextOfLatestToast());
        // The copy is expected as a_ plus digits before the extension, and the existing a.txt
        // keeps its single byte.
        File[] copies = downloads.listFiles((dir, name) -> name.matches("a_\\d+\\.txt"));
        assertEquals(1, copies.length);
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(copies[0].toPath()));
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(new File(downloads, "a.txt").toPath()));

        // Select-all then bulk save sends both files; b.bin clashes with nothing, so it keeps its
        // name, and it lands directly in Downloads without its sub folder.
        click(R.id.filesSelectAllCheck);
        click(R.id.filesBulkBtnSave);
        assertEquals("Saved 2 files to Downloads", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(downloads, "b.bin").toPath()));
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsTheFiles() throws Exception {
        File a = file("a.txt", 1, NOW);
        File b = file("b.txt", 1, NOW - 1000);
        File c = file("c.txt", 1, NOW - 2000);
        launch();

        clickInRow("a.txt", R.id.itemBtnDelete);
        // The single-row delete names the file in quotes, and Cancel leaves the file on disk.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("\"a.txt\""));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.exists());

        clickInRow("a.txt", R.id.itemFileCheck);
        clickInRow("b.txt", R.id.itemFileCheck);
        // The bulk delete removes only the two checked files. The list then reloads and the
        // emptied selection reads 0.
        click(R.id.filesBulkBtnDelete);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("delete 2 selected files"));
        Button delete = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        delete.performClick();
        idle();
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals("Deleted 2 files", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("c.txt"), listedNames());
        assertEquals("Selected: 0", text(R.id.filesSelectedCountText));
    }
}
