/*
 * Drives VideosListActivty from MainActivity's folder list over one folder of three videos, and
 * checks rows, sorting, search, the row menu actions and cn.jzvd playback. The @Before step
 * creates the files and registers them with Robolectric's MediaPlayer. open() then writes the
 * preferences, taps the first folder and builds the activity from the intent that MainActivity
 * started. Rows are sorted by path ascending at once, so row 0 is b.mp4, row 1 ca.mp4 and row 2
 * cz.mp4 unless a test re-sorts them. Player tests sleep past cn.jzvd's time guards, and @After
 * releases all players because its manager keeps the current player in static state across tests.
 */
package soltevio.indianmxplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideosListActivtyTest extends AppTest {

    File folder;
    /**
     * Set by open(). A second open() in the same test replaces both this and list with a fresh
     * activity.
     */
    VideosListActivty videos;
    RecyclerView list;

    @Before
    public void threeVideosInOneFolder() throws Exception {
        // The rows and the info dialog expect these files to show as 1.0KB, which is 1024 / 1024
        // with one decimal kept.
        folder = videos("Movies", 1024, "cz.mp4", "ca.mp4", "b.mp4");
        // Robolectric's MediaPlayer only plays sources registered this way. MediaInfo takes the
        // duration in ms (65000) and the preparation delay (0).
        for (String name : folder.list()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, name).getPath()),
                    new ShadowMediaPlayer.MediaInfo(65000, 0));
        }
    }

    @After
    public void releasePlayers() {
        JZVideoPlayer.releaseAllVideos();
    }

    /** Opens the folder from MainActivity as a user does, the videos sorted by path. */
    private void open(boolean backgroundPlay, boolean singleVideo) {
        // commit() writes synchronously, so the values are stored before MainActivity starts.
        // "color" is the text colour that the first test asserts on the rows.
        app.getSharedPreferences("MyPref", 0).edit().putInt("color", Color.RED)
                .putBoolean("background_play", backgroundPlay).putBoolean("single_video", singleVideo).commit();
        MainActivity main = startMain(true);
        RecyclerView folders = main.findViewById(R.id.video_recyclerview);
        texts(folders, R.id.folder_name_text);
        folders.getChildAt(0).performClick();
        // Builds the activity from the exact intent that the tap started, so it gets the extras
        // MainActivity put in it.
        videos = Robolectric.buildActivity(VideosListActivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = videos.findViewById(R.id.video_list_rv);
        // All three files share the folder, so sorting by path orders them by name: b, ca, cz.
        shadowOf(videos).clickMenuItem(R.id.video_menu_sortby_asc);
        texts(list, R.id.video_name_text);
    }

    private String path(String name) {
        return new File(folder, name).getPath();
    }

    /**
     * row counts laid-out children, so 0 is the top visible row. The overflow button opens a
     * popup, and popup() picks the menu item from it.
     */
    private void more(int row, int item) {
        list.getChildAt(row).findViewById(R.id.video_name_more).performClick();
        popup(item);
    }

    @Test
    public void rowsShowNameSizeResolutionAndDurationInTheTextColour() {
        open(false, false);
        assertEquals(Arrays.asList("b.mp4", "ca.mp4", "cz.mp4"), texts(list, R.id.video_name_text));
        assertEquals("1.0KB", texts(list, R.id.file_size_text).get(0));
        assertEquals("1280x720", texts(list, R.id.video_reso_text).get(0));
        // The expected duration matches the 65000 ms from @Before: 65 s shows as 00:01:05.
        assertEquals("00:01:05", texts(list, R.id.video_duration).get(0));
        assertEquals(Color.RED, ((TextView) list.getChildAt(0).findViewById(R.id.video_name_text)).getCurrentTextColor());
    }

    @Test
    public void layoutToggleIsKept() {
        open(false, false);
        // Switches the list to a grid, whose rows use their own name view, video_name_text_grid.
        shadowOf(videos).clickMenuItem(R.id.list_item_video);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, texts(list, R.id.video_name_text_grid).size());
        // The value is read with a default of 1, so the assertion fails if the toggle never wrote
        // 0 under "type".
        assertEquals(0, videos.getSharedPreferences("MyPrefNew", 0).getInt("type", 1));
    }

    @Test
    public void searchFiltersAndSortsOrder() throws Exception {
        open(false, false);
        shadowOf(videos).clickMenuItem(R.id.video_menu_sortby_desc);
        assertEquals(Arrays.asList("cz.mp4", "ca.mp4", "b.mp4"), texts(list, R.id.video_name_text));
        // By the first letter of the name only: the two c's keep their order.
        shadowOf(videos).clickMenuItem(R.id.video_menu_sortby_name);
        assertEquals(Arrays.asList("b.mp4", "cz.mp4", "ca.mp4"), texts(list, R.id.video_name_text));

        // Android runs performFiltering on a worker thread (Robolectric runs the whole filter at
        // once): that step alone leaves the rows shown to publishResults, on the UI thread.
        Method worker = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        worker.setAccessible(true);
        // Calls performFiltering directly with the same query that search() sends next, so the
        // count check tests only the worker step.
        worker.invoke(((VideoListAdapter) list.getAdapter()).getFilter(), "CZ");
        assertEquals(3, list.getAdapter().getItemCount());
        // "CZ" in upper case still finds cz.mp4, so the filter ignores case.
        search("CZ");
        assertEquals(Arrays.asList("cz.mp4"), texts(list, R.id.video_name_text));
    }

    private void search(String query) {
        SearchView search = (SearchView) ((Toolbar) videos.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.video_menu_search).getActionView();
        // Passing false sets the text without submitting; the text-change listener still fires.
        // idle() then lets the filter publish its results.
        search.setQuery(query, false);
        idle();
    }

    @Test
    public void refreshRebindsAndSettingsOpenWithTheCurrentValues() {
        open(true, false);
        AtomicInteger rebinds = new AtomicInteger();
        // onChanged is the observer callback for a full data change, so range notifications are
        // not counted here.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebinds.incrementAndGet();
            }
        });
        shadowOf(videos).clickMenuItem(R.id.video_menu_refresh);
        idle();
        // Exactly one full change: refresh rebinds once and does not do so again while idling.
        assertEquals(1, rebinds.get());

        shadowOf(videos).clickMenuItem(R.id.video_menu_setting);
        Intent intent = shadowOf(videos).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The settings screen must show the values that open(true, false) stored: background play
        // on, single video off.
        assertTrue(((CheckBox) settings.findViewById(R.id.background_play_check)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.single_video_check)).isChecked());
    }

    @Test
    public void tappingARowPlaysItFullScreenThenTheNext() throws Exception {
        open(false, false);
        list.getChildAt(0).performClick();
        assertEquals(path("b.mp4"), JZMediaManager.getCurrentDataSource());
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, JZVideoPlayerManager.getCurrentJzvd().currentScreen);
        // Sleeps past cn.jzvd's guard right after going full screen, as described in
        // upLeavesAndBackLeavesOnlyWhenDouble.
        Thread.sleep(400);
        // Ends playback as the player does at the end of a video. The next row in path order,
        // ca.mp4, must then start full screen.
        JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
        assertEquals(path("ca.mp4"), JZMediaManager.getCurrentDataSource());
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, JZVideoPlayerManager.getCurrentJzvd().currentScreen);
    }

    @Test
    public void singleVideoPlaysNoNext() throws Exception {
        open(false, true);
        // Starts playback from the row's menu instead of a tap on the row.
        more(0, R.id.video_play);
        assertEquals(path("b.mp4"), JZMediaManager.getCurrentDataSource());
        Thread.sleep(400);
        JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
        // With single video on, the end of b.mp4 must not start ca.mp4. Only that is checked, not
        // whether anything else plays.
        assertNotEquals(path("ca.mp4"), JZMediaManager.getCurrentDataSource());
    }

    @Test
    public void losingFocusPausesUnlessBackgroundPlay() throws Exception {
        open(false, false);
        play();
        videos.onWindowFocusChanged(false);
        // Without background play, losing window focus pauses the player.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PAUSE, JZVideoPlayerManager.getCurrentJzvd().currentState);

        open(true, false);
        play();
        // Even after cn.jzvd's own pause-on-leave call, background play must leave the player
        // playing once focus is lost.
        JZVideoPlayer.goOnPlayOnPause();
        videos.onWindowFocusChanged(false);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, JZVideoPlayerManager.getCurrentJzvd().currentState);
    }

    /** Taps the first row; the player gets its surface and shows the first frame, as on a display. */
    private void play() throws InterruptedException {
        list.getChildAt(0).performClick();
        // Hands the media manager a surface, as a displayed TextureView would, since no window
        // shows one here.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 16, 16);
        // Waits for cn.jzvd's background work to set up the MediaPlayer before it is read below.
        Thread.sleep(300);
        MediaPlayer player = ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
        // Fires the info event a player sends when its first frame renders, which moves cn.jzvd to
        // the playing state that the next line checks.
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        idle();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, JZVideoPlayerManager.getCurrentJzvd().currentState);
    }

    @Test
    public void deleteRemovesTheRowAndFileAfterYes() {
        open(false, false);
        more(0, R.id.video_delete);
        // Answers the confirmation with its positive button. Nothing is typed here, unlike in the
        // rename dialogs.
        dialog(null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(path("b.mp4")).exists());
        // Both the file and the row are gone, and the remaining rows keep path order.
        assertEquals(Arrays.asList("ca.mp4", "cz.mp4"), texts(list, R.id.video_name_text));
        // Deleted from a search's rows, it stays gone once the search is cleared.
        search("CZ");
        assertEquals(Arrays.asList("cz.mp4"), texts(list, R.id.video_name_text));
        more(0, R.id.video_delete);
        dialog(null, DialogInterface.BUTTON_POSITIVE);
        search("");
        // Only ca.mp4 is left: cz.mp4, deleted from the filtered rows, is also gone from the full
        // list.
        assertEquals(Arrays.asList("ca.mp4"), texts(list, R.id.video_name_text));
    }

    @Test
    public void screensRecreatedWithoutTheirOpenerGoBack() {
        // After the process is killed, Android recreates the top screen alone: its opener has not
        // handed it the folder, nor set up MainActivity's store that the settings write to.
        VideosListActivty.setVideos(null, null, null, 0, false, false);
        assertTrue(Robolectric.buildActivity(VideosListActivty.class).create().get().isFinishing());
        // With MainActivity.pref null, SettingActivity must likewise finish in onCreate.
        MainActivity.pref = null;
        assertTrue(Robolectric.buildActivity(SettingActivity.class).create().get().isFinishing());
    }

    @Test
    public void shareGoesThroughTheFileProvider() {
        open(false, false);
        more(0, R.id.video_shere);
        // The started intent is a chooser, which carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The app must share a content URI from its FileProvider, not a file URI; only the end of
        // its path is pinned.
        assertEquals("content", uri.getScheme());
        assertEquals("soltevio.indianmxplayer.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Movies/b.mp4"));
    }

    @Test
    public void infoShowsTheVideosDetails() {
        open(false, false);
        more(0, R.id.video_info);
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", ((TextView) info.findViewById(R.id.property_file_name)).getText().toString());
        assertEquals(path("b.mp4"), ((TextView) info.findViewById(R.id.property_info_text)).getText().toString());
        assertEquals("1.0KB", ((TextView) info.findViewById(R.id.property_size_text)).getText().toString());
        // Only the date's shape is checked: two digits, two digits, a four-digit year, a comma,
        // then anything, because the file time varies.
        assertTrue(((TextView) info.findViewById(R.id.property_time_text)).getText().toString().matches("\\d\\d-\\d\\d-\\d{4}, .*"));
        assertEquals("1280x720", ((TextView) info.findViewById(R.id.property_resol_text)).getText().toString());
        assertEquals("00:01:05", ((TextView) info.findViewById(R.id.property_duration_text)).getText().toString());
    }

    @Test
    public void renameRefusesAnExistingName() {
        open(false, false);
        more(0, R.id.video_rename);
        // Renaming b.mp4 to the existing ca.mp4 must be refused with a toast, and b.mp4 must stay.
        dialog("ca.mp4", DialogInterface.BUTTON_POSITIVE);
        assertEquals("File all ready created...", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(path("b.mp4")).exists());

        more(0, R.id.video_rename);
        // A free name succeeds: the file is renamed on disk and the activity starts MainActivity.
        dialog("d.mp4", DialogInterface.BUTTON_POSITIVE);
        assertEquals("File renamed...", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(path("d.mp4")).exists());
        assertEquals(MainActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upLeavesAndBackLeavesOnlyWhenDouble() throws Exception {
        open(false, false);
        list.getChildAt(0).performClick();
        Thread.sleep(400); // cn.jzvd releases nothing within 300 ms of going full screen
        // Up releases the full-screen player, so no player is current, and finishes the activity.
        shadowOf(videos).clickMenuItem(android.R.id.home);
        assertNull(JZVideoPlayerManager.getCurrentJzvd());
        assertTrue(videos.isFinishing());

        open(false, false);
        // A single back press only warns with a toast and the activity stays. The presses that
        // follow finish it.
        videos.onBackPressed();
        idle();
        assertFalse(videos.isFinishing());
        assertEquals("Double press to back", ShadowToast.getTextOfLatestToast());
        videos.onBackPressed();
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
    }
}
