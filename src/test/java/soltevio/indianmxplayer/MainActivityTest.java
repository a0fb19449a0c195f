/*
 * Tests MainActivity against three folders written before each test: Movies with two videos, and
 * Camera and Trips with one each. Each test starts the activity itself, acts through menu items,
 * the search view, row taps, popups and dialogs, and checks rows, toasts, started intents and
 * files. Calling start again within a test builds a fresh activity that reads what the previous
 * one stored.
 */
package soltevio.indianmxplayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    MainActivity main;
    RecyclerView list;

    @Before
    public void startWithTwoFolders() throws Exception {
        // listsTheFoldersOfTheVideos expects rows in the reverse of this writing order, which puts
        // Movies at child 2, the row that folderMenu and the tap test use.
        videos("Movies", 10, "a.mp4", "b.mp4");
        videos("Camera", 10, "c.mp4");
        videos("Trips", 10, "d.mp4");
    }

    private void start() {
        main = startMain(true);
        list = main.findViewById(R.id.video_recyclerview);
    }

    @Test
    public void listsTheFoldersOfTheVideos() {
        start();
        assertEquals(Arrays.asList("Trips", "Camera", "Movies"), texts(list, R.id.folder_name_text));
        assertEquals(Arrays.asList("1 Videos", "1 Videos", "2 Videos"), texts(list, R.id.folder_video_count));
    }

    @Test
    public void asksForStorageAndListsOnlyOnceGranted() {
        // The camera alone gives no access to the videos.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main = startMain(false);
        list = main.findViewById(R.id.video_recyclerview);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertNull(list.getAdapter());
        // A denial with request code 123 leaves the list without an adapter. The second call
        // passes 0, PERMISSION_GRANTED, after the real grant.
        main.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(list.getAdapter());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(3, texts(list, R.id.folder_name_text).size());
    }

    @Test
    public void layoutToggleIsKeptForTheNextStart() {
        start();
        // The first click switches to a grid and stores 0 under "type" in MyPref. The second start
        // reads it back, and another click leaves the grid.
        shadowOf(main).clickMenuItem(R.id.list_layout);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(0, main.getSharedPreferences("MyPref", 0).getInt("type", 1));
        start();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, texts(list, R.id.folder_name_text).size());
        shadowOf(main).clickMenuItem(R.id.list_layout);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void searchFiltersFoldersByNameAndEmptyShowsAll() throws Exception {
        start();
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        search.setQuery("MOV", false);
        // The sleep gives the filter's worker thread time to finish before the rows are read.
        Thread.sleep(300);
        assertEquals(Arrays.asList("Movies"), texts(list, R.id.folder_name_text));
        search.setQuery("", false);
        Thread.sleep(300);
        assertEquals(3, texts(list, R.id.folder_name_text).size());
    }

    @Test
    public void sortsAToZThenReverses() {
        start();
        // Ascending and descending sort by folder name, whatever order the rows had before.
        shadowOf(main).clickMenuItem(R.id.menu_sortby_asc);
        assertEquals(Arrays.asList("Camera", "Movies", "Trips"), texts(list, R.id.folder_name_text));
        shadowOf(main).clickMenuItem(R.id.menu_sortby_desc);
        assertEquals(Arrays.asList("Trips", "Movies", "Camera"), texts(list, R.id.folder_name_text));
    }

    @Test
    public void refreshRestartsAndPullingRebinds() throws Exception {
        start();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        AtomicInteger rebinds = new AtomicInteger();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebinds.incrementAndGet();
            }
        });
        // SwipeRefreshLayout offers no getter for its listener, so reflection fetches the
        // adapter's listener and calls onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The two-second idle passes the 1000 ms delay, so exactly one rebind and
        // setRefreshing(false) have run.
        idle();
        assertEquals(1, rebinds.get());
        assertFalse(swipe.isRefreshing());

        // The refresh menu item finishes this activity and starts MainActivity again.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAppCarriesTheStoreLink() {
        start();
        shadowOf(main).clickMenuItem(R.id.menu_shareapp);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Checks only that the shared text contains the store listing path with this package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=soltevio.indianmxplayer"));
    }

    @Test
    public void settingsAddFolderAndBack() {
        start();
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_add_folder);
        assertEquals("Add folder", ShadowToast.getTextOfLatestToast());
        // Back starts MoreAdd without finishing MainActivity.
        main.onBackPressed();
        assertEquals(MoreAdd.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void tappingAFolderOpensItsVideos() {
        start();
        // texts lays out the list first so that child 2, the Movies row, exists to be clicked.
        texts(list, R.id.folder_name_text);
        list.getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric only records started intents, so the intent is replayed by hand to build the
        // videos screen.
        VideosListActivty videos = Robolectric.buildActivity(VideosListActivty.class, intent).setup().get();
        idle();
        assertEquals("Movies", ((Toolbar) videos.findViewById(R.id.toolbar)).getTitle());
        List<String> names = texts(videos.findViewById(R.id.video_list_rv), R.id.video_name_text);
        // Sorted because the order of videos within a folder is not what this test checks.
        Collections.sort(names);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), names);
    }

    /** Picks an item of the Movies row's menu. */
    private void folderMenu(int item) {
        texts(list, R.id.folder_name_text);
        list.getChildAt(2).findViewById(R.id.folder_more).performClick();
        popup(item);
    }

    @Test
    public void renamesAFolderButNotOntoAnExistingName() {
        start();
        folderMenu(R.id.folder_rename);
        // Renaming onto the existing Camera folder is refused and leaves Movies untouched.
        // Renaming to a free name moves the files, and a fresh start lists Films.
        dialog("Camera", DialogInterface.BUTTON_POSITIVE);
        assertEquals("File all ready created...", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "Movies/a.mp4").exists());

        folderMenu(R.id.folder_rename);
        dialog("Films", DialogInterface.BUTTON_POSITIVE);
        assertEquals("File renamed...", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "Films/a.mp4").exists());
        assertFalse(new File(storage, "Movies").exists());
        start();
        assertTrue(texts(list, R.id.folder_name_text).contains("Films"));
    }

    @Test
    public void deletesAFoldersFilesOnlyAfterYes() {
        start();
        folderMenu(R.id.folder_delete);
        // Cancelling deletes nothing. The following popup call reuses the latest popup menu, still
        // the one opened above, without tapping the row again.
        dialog(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, new File(storage, "Movies").list().length);
        popup(R.id.folder_delete);
        dialog(null, DialogInterface.BUTTON_POSITIVE);
        // Yes removes the folder's files but leaves the folder, since list() still returns an
        // empty array.
        assertEquals(0, new File(storage, "Movies").list().length);
    }
}
