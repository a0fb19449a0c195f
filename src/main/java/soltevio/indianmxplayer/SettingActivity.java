/*
 * onCreate selects each spinner by looking up the current colour in color_values and the stored
 * style id in theme_values, and sets the check boxes from the static values. onPause compares each
 * control with the value it opened with and passes on only those that differ. Because the static
 * fields outlive the activity, a later opening starts from the last saved values unless
 * setTextColor replaces them first.
 */
package soltevio.indianmxplayer;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.Spinner;

/**
 * Text colour, background colour, background play, single video and theme. What the user changed
 * is handed on when the screen is left: colours and check boxes to MainActivity's static setters,
 * the theme's style id to "theme_change" in the default preferences, where BaseActivity reads it.
 */
public class SettingActivity extends BaseActivity {

    /**
     * These are static start values: setTextColor fills them from the caller and onPause moves
     * them forward, so they carry over between openings of this screen within one process.
     */
    private static int TEXT_COLOR = Color.BLACK;
    private static int BACKGROUND_COLOR = Color.WHITE;
    private static boolean CHECKBOX = false;
    private static boolean SINGLE_VIDEO_CHECKED = false;

    private SharedPreferences sp;
    private int[] colors;
    private TypedArray themes;
    private Spinner textColorSpinner, backgroundColorSpinner, themeSpinner;
    private CheckBox backgroundPlayCheck, singleVideoCheck;
    /**
     * Spinner positions the screen opened with. onPause updates them, so a second pause with no
     * change passes nothing on again.
     */
    private int textColorStart, backgroundColorStart, themeStart;

    /**
     * The values that the controls start from.
     */
    public static void setTextColor(int textColor, int backgroundColor, boolean checkbox, boolean singleVideoChecked) {
        TEXT_COLOR = textColor;
        BACKGROUND_COLOR = backgroundColor;
        CHECKBOX = checkbox;
        SINGLE_VIDEO_CHECKED = singleVideoChecked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after the process was killed, no MainActivity has set up the store that its
        // setters write to: back to it.
        if (MainActivity.pref == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_setting);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        colors = getResources().getIntArray(R.array.color_values);
        // Kept as a TypedArray so getResourceId can read each entry as a style resource id.
        themes = getResources().obtainTypedArray(R.array.theme_values);

        textColorSpinner = findViewById(R.id.text_color_spinner);
        backgroundColorSpinner = findViewById(R.id.background_color_spinner);
        themeSpinner = findViewById(R.id.theme_spinner);
        backgroundPlayCheck = findViewById(R.id.background_play_check);
        singleVideoCheck = findViewById(R.id.single_video_check);

        textColorStart = indexOfColor(TEXT_COLOR);
        backgroundColorStart = indexOfColor(BACKGROUND_COLOR);
        // Theme10 is used when nothing is stored. If the stored id is not in theme_values,
        // themeStart keeps its default 0 and the first theme shows as selected.
        int theme = sp.getInt("theme_change", R.style.Theme10);
        for (int i = 0; i < themes.length(); i++) {
            if (themes.getResourceId(i, 0) == theme) themeStart = i;
        }
        textColorSpinner.setSelection(textColorStart);
        backgroundColorSpinner.setSelection(backgroundColorStart);
        themeSpinner.setSelection(themeStart);
        backgroundPlayCheck.setChecked(CHECKBOX);
        singleVideoCheck.setChecked(SINGLE_VIDEO_CHECKED);
    }

    /**
     * Linear search that returns the first matching index. A colour missing from color_values
     * gives 0, so the spinner shows the first colour instead of failing.
     */
    private int indexOfColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) return i;
        }
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each block passes a value on only when it differs from its start. For example, if the
        // text colour opened at index 0 and was left at 2, TEXT_COLOR becomes colors[2] and
        // MainActivity.setColorText receives it, while an untouched background calls nothing.
        if (textColorSpinner.getSelectedItemPosition() != textColorStart) {
            textColorStart = textColorSpinner.getSelectedItemPosition();
            TEXT_COLOR = colors[textColorStart];
            MainActivity.setColorText(TEXT_COLOR);
        }
        if (backgroundColorSpinner.getSelectedItemPosition() != backgroundColorStart) {
            backgroundColorStart = backgroundColorSpinner.getSelectedItemPosition();
            BACKGROUND_COLOR = colors[backgroundColorStart];
            MainActivity.setBackGroundColor(BACKGROUND_COLOR);
        }
        if (backgroundPlayCheck.isChecked() != CHECKBOX) {
            CHECKBOX = backgroundPlayCheck.isChecked();
            MainActivity.setCheckBox(CHECKBOX);
        }
        if (singleVideoCheck.isChecked() != SINGLE_VIDEO_CHECKED) {
            SINGLE_VIDEO_CHECKED = singleVideoCheck.isChecked();
            MainActivity.setSingleVideoCheck(SINGLE_VIDEO_CHECKED);
        }
        if (themeSpinner.getSelectedItemPosition() != themeStart) {
            themeStart = themeSpinner.getSelectedItemPosition();
            // getResourceId falls back to Theme10 if the selected entry is not a resource. apply
            // writes in the background, so the pause does not wait on storage.
            sp.edit().putInt("theme_change", themes.getResourceId(themeStart, R.style.Theme10)).apply();
        }
    }
}
