/*
 * Follows each setting from SettingActivity to where it takes effect, checks that a theme key
 * written while MainActivity is stopped shows on return, and checks MoreAdd's Exit button. Colours
 * are compared with fixed ARGB constants that the tests expect at the chosen spinner positions and
 * for Theme1's colorPrimaryDark.
 */
package soltevio.indianmxplayer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    private static final int RED = 0xFFD32F2F, GREEN = 0xFF388E3C, THEME1_DARK = 0xFF8E0000;

    @Test
    public void eachSettingEndsWhereTheCodeReadsIt() throws Exception {
        videos("Movies", 10, "a.mp4");
        // MainActivity runs first, since SettingActivity finishes at once while MainActivity.pref
        // is null.
        startMain(true);
        // Resets the static start values, so state from earlier tests cannot change which
        // positions count as changed.
        SettingActivity.setTextColor(Color.BLACK, Color.WHITE, false, false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        ((Spinner) settings.findViewById(R.id.text_color_spinner)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.background_color_spinner)).setSelection(4);
        ((CheckBox) settings.findViewById(R.id.background_play_check)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.single_video_check)).setChecked(true);
        ((Spinner) settings.findViewById(R.id.theme_spinner)).setSelection(1);
        // Pausing hands the changes on; stop and destroy then close the screen as leaving it
        // would.
        controller.pause().stop().destroy();

        // A fresh MainActivity shows each value in effect: text colour from position 2, background
        // from position 4, the status bar from Theme1, and both boxes stored in MyPref.
        MainActivity main = startMain(true);
        RecyclerView list = main.findViewById(R.id.video_recyclerview);
        texts(list, R.id.folder_name_text);
        assertEquals(RED, ((TextView) list.getChildAt(0).findViewById(R.id.folder_name_text)).getCurrentTextColor());
        assertEquals(GREEN, ((ColorDrawable) main.findViewById(R.id.main_activity_layout).getBackground()).getColor());
        assertEquals(THEME1_DARK, main.getWindow().getStatusBarColor());
        assertTrue(main.getSharedPreferences("MyPref", 0).getBoolean("background_play", false));
        assertTrue(main.getSharedPreferences("MyPref", 0).getBoolean("single_video", false));

        // Handed on to the videos screen, whose settings start from them.
        list.getChildAt(0).performClick();
        VideosListActivty videos = Robolectric.buildActivity(VideosListActivty.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The settings screen opened from the videos menu must start from the values saved above:
        // both boxes checked and the text colour at position 2.
        shadowOf(videos).clickMenuItem(R.id.video_menu_setting);
        settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        assertTrue(((CheckBox) settings.findViewById(R.id.background_play_check)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.single_video_check)).isChecked());
        assertEquals(2, ((Spinner) settings.findViewById(R.id.text_color_spinner)).getSelectedItemPosition());
    }

    @Test
    public void aThemeChangedElsewhereShowsOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The theme is written while MainActivity is stopped, so only the restart can pick it up.
        // commit writes at once, before the restart begins.
        controller.pause().stop();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme_change", R.style.Theme1).commit();
        controller.restart().start().resume();
        idle();
        assertEquals(THEME1_DARK, controller.get().getWindow().getStatusBarColor());
    }

    @Test
    public void moreAddsExitClosesTheApp() {
        MainActivity main = startMain(true);
        main.onBackPressed();
        MoreAdd more = Robolectric.buildActivity(MoreAdd.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Only checks that MoreAdd itself is finishing after Exit.
        more.findViewById(R.id.exit_button).performClick();
        assertTrue(more.isFinishing());
    }
}
