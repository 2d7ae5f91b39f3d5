/*
 * Gives the UI tests a shared base. Before each test it clears the log history, makes a fresh
 * start directory in a temporary folder and stores it as the startDir setting, so the app lists
 * only that test's files. Tests then write files with file, may start the upload stub with
 * startStub, call launch, and drive the screen with click, clickInRow and the view readers. The
 * clicking helpers and launch run the main looper afterwards, so posted work lands before the next
 * assertion. After each test the activity is torn down and any stub is stopped.
 */
package org.braravik.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import getpic.UploadServiceStub;
import org.braravik.R;
import org.braravik.events.LogEvent;
import org.braravik.prefs.LoadPrefsUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as its start does: MainActivity with the settings in the default preferences, on a
 * screen tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public abstract class ActivityHarness {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected File startDir;
    protected MainActivity activity;
    protected UploadServiceStub stub;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUpStartDir() throws IOException {
        // The history is held at class level, so without this lines from earlier tests would add
        // to the counts the tests check.
        LogEvent.clearHistory();
        startDir = tmp.newFolder("ftp");
        // Written here, ahead of any launch in the test, so the app lists this test's folder.
        prefs().putString("startDir", startDir.getPath()).commit();
    }

    @After
    public void closeApp() throws IOException {
        if (controller != null) {
            // Finishes the activity's lifecycle so it ends before the next test builds another.
            controller.pause().stop().destroy();
        }
        if (stub != null) {
            stub.stop();
        }
    }

    protected static SharedPreferences.Editor prefs() {
        return LoadPrefsUtil.getPrefs(RuntimeEnvironment.getApplication()).edit();
    }

    /**
     * Starts the upload-service stand-in with the account demo / key and points the JVM at it.
     */
    protected File startStub() throws Exception {
        File data = tmp.newFolder("stub");
        // The account is subdomain demo with key key, and the tests that send to a gallery use the
        // weddings slug listed here.
        stub = UploadServiceStub.start(0, data, "demo:key:g1/weddings/Weddings,g2/family/Family");
        stub.pointJvmHere();
        // Uploads for the demo account land under this folder, which the tests read to check what
        // arrived.
        return new File(data, "demo");
    }

    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void pauseAndResume() {
        // Pausing and then resuming runs the screen's resume handling again, which FilesScreenTest
        // uses to trigger a reload.
        controller.pause().resume();
        idle();
    }

    protected static void idle() {
        // Runs what the main looper has queued, so posted UI work is done before the caller reads
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected File file(String path, int size, long lastModified) throws IOException {
        File f = new File(startDir, path);
        // Creates subfolders such as sub/deep on demand.
        f.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeding with the path's hash gives the same contents for a given path on every run.
        new Random(path.hashCode()).nextBytes(bytes);
        Files.write(f.toPath(), bytes);
        // Sets the time the list is ordered by; tests pass offsets from a fixed instant to fix
        // that order.
        f.setLastModified(lastModified);
        return f;
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected List<String> listedNames() {
        RecyclerView list = activity.findViewById(R.id.filesRecyclerView);
        List<String> names = new ArrayList<>();
        // Only rows laid out as children are seen, which is why the harness asks for a screen tall
        // enough to show every row.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.itemFileName)).getText().toString());
        }
        return names;
    }

    protected View row(String name) {
        RecyclerView list = activity.findViewById(R.id.filesRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.itemFileName)).getText().toString().equals(name)) {
                return row;
            }
        }
        // Fails with the names that are shown, so a missing row is easy to trace.
        throw new AssertionError("no row for " + name + " in " + listedNames());
    }

    protected void clickInRow(String name, int id) {
        row(name).findViewById(id).performClick();
        idle();
    }

    /**
     * Waits for the toast that ends a resend, which comes from the upload thread.
     */
    protected String awaitToast(String prefix) throws InterruptedException {
        // 600 tries, 50 ms apart, wait about 30 seconds in all for the upload thread to finish.
        for (int i = 0; i < 600; i++) {
            idle();
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast.startsWith(prefix)) {
                return toast;
            }
            Thread.sleep(50);
        }
        // Always fails here, since the value checked is null.
        assertNotNull("no toast starting with " + prefix, null);
        return null;
    }
}
