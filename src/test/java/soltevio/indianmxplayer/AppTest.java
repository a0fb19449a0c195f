/*
 * Base for the Robolectric tests. Before each test it registers MediaStoreProvider under the
 * "media" authority and calls MainActivity.setBooleanSet(true). Its helpers write video files with
 * metadata, start MainActivity, drive popup menus and dialogs, and read row texts. Helpers that
 * trigger work run the main looper afterwards, so posted callbacks such as the adapter's delayed
 * refresh have run before a test asserts.
 */
package soltevio.indianmxplayer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the MediaStore stand-in holding the videos that a test makes under the
 * external storage, and MainActivity started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app;
    File storage;

    @Before
    public void registerMediaStore() {
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        // Registered under MediaStore's "media" authority, so the app's MediaStore queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity.setBooleanSet(true);
    }

    /** Writes the videos (size bytes each, 1280x720, 65 s) into folder and has the scanner take them. */
    File videos(String folder, int size, String... names) throws IOException {
        File dir = new File(storage, folder);
        dir.mkdirs();
        for (String name : names) {
            File file = new File(dir, name);
            // The content is never read back. Its length sets the file size, and the metadata
            // below supplies duration and dimensions.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[size]);
            }
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        }
        // A single broadcast covers the whole folder. idle then runs whatever the broadcast
        // posted, and the folder is returned so a test can inspect its files.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dir)));
        idle();
        return dir;
    }

    MainActivity startMain(boolean granted) {
        // The grant must come before setup, which drives the activity through create, start and
        // resume.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Picks an item of the popup menu that the last tap opened. */
    static void popup(int id) {
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Types into the last dialog's text field, if given, and presses one of its buttons. */
    static void dialog(String text, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first view of the type, checking the given view itself
     * first, or null when none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static void idle() {
        // Advances the main looper's clock by two seconds, which covers the adapter's 1000 ms
        // refresh delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The texts of the TextView with this id in each row on the screen. */
    static List<String> texts(RecyclerView list, int id) {
        // Measures and lays out at 1080x1920 first, because rows become children only after a
        // layout pass. Only rows that fit on that screen are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
