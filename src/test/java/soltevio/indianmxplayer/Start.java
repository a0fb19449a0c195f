/*
 * Fills the media table before any screen exists, then drives MainActivity once and inspects what
 * it drew. Each folder is scanned through a broadcast, and the main looper is idled after every
 * scan so that folder's rows exist before the next step. The read permission is granted before the
 * activity is built, so it is already held when setup() runs onCreate, onStart and onResume. The
 * looper then runs two simulated seconds so that work posted during setup can finish before the
 * rows and the window are read.
 */
package soltevio.indianmxplayer;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import media.MediaStoreProvider;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): `mvn test -Dtest=Start -Dvideos=FOLDER` runs the app under Robolectric,
 * its host, with the MediaStore stand-in holding the video files of FOLDER and of each folder in it.
 * It prints the folder rows on the screen and saves a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        File videos = new File(System.getProperty("videos", "")).getAbsoluteFile();
        if (!videos.isDirectory()) {
            fail("No such folder: " + videos + " (give one with -Dvideos=FOLDER)");
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        scan(videos);
        // The scan goes only one level down: folders inside subfolders are never scanned, and
        // scan() adds only the video files directly inside a folder.
        for (File folder : videos.listFiles()) {
            if (folder.isDirectory()) scan(folder);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock by two seconds and runs any work posted or delayed
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = main.getWindow().getDecorView();
        RecyclerView list = main.findViewById(R.id.video_recyclerview);
        System.out.println("Folders on the screen:");
        // Only rows that RecyclerView has laid out are its children, so folders below the 640dp
        // screen are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.folder_name_text)).getText()
                    + " (" + ((TextView) row.findViewById(R.id.folder_video_count)).getText() + ")");
        }
        // The bitmap takes the decor view's size after layout: at xhdpi (2x), the 360x640dp window
        // gives 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The rows' entry animation runs on a drawing clock that no window here advances: the
        // screenshot shows the rows where the animation ends.
        list.setLayoutAnimation(null);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under mvn test is the project
        // folder, so the PNG lands in its target folder.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void scan(File path) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(path)));
        // Runs the receiver, which Robolectric delivers on the main looper, so the rows exist when
        // scan() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
