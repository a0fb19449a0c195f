package soltevio.indianmxplayer;

import android.Manifest;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void listsTheFoldersOfTheVideos() throws Exception {
        videos("Movies", 10, "a.mp4", "b.mp4");
        videos("Camera", 10, "c.mp4");
        MainActivity main = startMain(true);
        RecyclerView list = main.findViewById(R.id.video_recyclerview);
        assertEquals(Arrays.asList("Camera", "Movies"), texts(list, R.id.folder_name_text));
        assertEquals(Arrays.asList("1 Videos", "2 Videos"), texts(list, R.id.folder_video_count));
    }

    @Test
    public void asksForStorageAndListsOnceAnswered() throws Exception {
        videos("Movies", 10, "a.mp4");
        MainActivity main = startMain(false);
        RecyclerView list = main.findViewById(R.id.video_recyclerview);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertEquals(null, list.getAdapter());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Arrays.asList("Movies"), texts(list, R.id.folder_name_text));
    }
}
