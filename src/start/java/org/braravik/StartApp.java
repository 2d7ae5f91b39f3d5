package org.braravik;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import getpic.UploadServiceStub;
import org.braravik.events.LogEvent;
import org.braravik.prefs.LoadPrefsUtil;
import org.braravik.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; the README's start command runs it): Robolectric hosts the app. The
 * app's settings come from -D properties under their own keys; the upload-service stand-in runs
 * with this JVM pointed at it (accounts from -Dstub.accounts, separated by ";", else
 * uploadSubdomain:uploadApiKey) and says so on the log, as the host's lines arrive there;
 * MainActivity is launched and the screen is saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h760dp-hdpi")
public class StartApp {

    private static final String[] TEXT_KEYS = {"startDir", "uploadSubdomain", "uploadApiKey", "uploadType", "uploadGallerySlug"};
    private static final String[] FLAG_KEYS = {"uploadUseMultipart", "uploadDeleteAfter", "uploadWeakConnectionMode", "uploadConvertHif"};
    private static final String[] NUMBER_KEYS = {"uploadWebpTargetLongEdge", "uploadWebpQuality"};

    @Test
    public void start() throws Exception {
        SharedPreferences.Editor editor = LoadPrefsUtil.getPrefs(RuntimeEnvironment.getApplication()).edit();
        for (String key : TEXT_KEYS) {
            if (System.getProperty(key) != null) {
                editor.putString(key, System.getProperty(key));
            }
        }
        for (String key : FLAG_KEYS) {
            if (System.getProperty(key) != null) {
                editor.putBoolean(key, Boolean.parseBoolean(System.getProperty(key)));
            }
        }
        for (String key : NUMBER_KEYS) {
            if (System.getProperty(key) != null) {
                editor.putInt(key, Integer.parseInt(System.getProperty(key)));
            }
        }
        editor.commit();

        String accounts = System.getProperty("stub.accounts",
            System.getProperty("uploadSubdomain", "") + ":" + System.getProperty("uploadApiKey", ""));
        UploadServiceStub stub = UploadServiceStub.start(0, new File("target/stub-data"), accounts.split(";"));
        stub.pointJvmHere();
        new LogEvent("Upload service stand-in on port " + stub.port() + ", storing to target/stub-data");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
        stub.stop();
    }
}
