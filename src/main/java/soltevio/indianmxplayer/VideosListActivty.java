/*
 * Shows the videos of one folder in a RecyclerView that switches between a one-column list and a
 * two-column grid, and keeps that choice in shared preferences. The folder is chosen before launch
 * through the static setVideos. The toolbar menu filters the list, sorts the folder's list in
 * place and reloads it, while a popup menu opened from VideoListAdapter rows drives delete, share,
 * properties, rename and play. Delete and rename go through MediaStore and the media scanner, then
 * refresh this adapter and the folder adapter handed in by setVideos. Banner and full-screen ads
 * load on create, and playback is handed to VideoViewPlayer's static hooks on row attach, back,
 * home and focus loss.
 */
package soltevio.indianmxplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import soltevio.indianmxplayer.Util.ThemeUtils;
import soltevio.indianmxplayer.newDemoVideo.player.VideoViewPlayer;

/**
 * The folder's data arrives through static fields rather than Intent extras, so it lives only as
 * long as the process and is shared by every instance of this activity.
 */
public class VideosListActivty extends BaseActivity
{

    private RecyclerView videoRV;
    /**
     * Folder-level adapter from the previous screen; it is notified on home, back and rename so
     * that screen redraws with the current counts and names.
     */
    private static VideoFolderListAdapter VIDEO_FOLDER_LIST_ADAPTER;
    /**
     * The folder whose videos are shown; its list is sorted and reversed in place by the menu, so
     * those changes are also seen by anyone else holding the same list.
     */
    private static ModelVideo MODEL_VIDEO;
    private Dialog dialog;
    private LinearLayoutManager mLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private TextView shereVideoBtn, properyVideoBtn, deleteVideoBtn;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private InterstitialAd interstitialAd;
    private SharedPreferences prefrence;
    private SharedPreferences.Editor editor;
    /**
     * These three static flags are only written by setVideos and are passed on unchanged to every
     * new VideoListAdapter and to SettingActivity.
     */
    private static int COLOR;
    /**
     * Also chooses, in onWindowFocusChanged, which VideoViewPlayer call runs when the window loses
     * focus.
     */
    private static boolean CHECKBOX;
    public VideoListAdapter videoListAdapter;
    private static ArrayList<VideosClass> VIDEO_CLASS_ARRAY_LIST;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Mirrors the "type" preference: 1 selects the list layout and 0 selects the grid.
     */
    int type;
    /**
     * Mirrors the "menu_item" preference and only picks the layout-toggle icon in
     * onPrepareOptionsMenu.
     */
    private boolean isGridView;
    /**
     * Set by the first back press and cleared by the delayed runnable, so a second press counts
     * only within that delay.
     */
    private static boolean SINGLE_VIDEO_CHECKED;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after the process was killed, setVideos has not run: back to the folders.
        if (MODEL_VIDEO == null) {
            finish();
            return;
        }
        setContentView(R.layout.video_list_activty);

        fbfullinit();

        AdView adView = new AdView(this, getString(R.string.fb_banner_90), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        videoRV = findViewById(R.id.video_list_rv);
        videoRV.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        swipeRefresh = findViewById(R.id.swipe_container_video);
        // Two columns for the grid mode; the linear manager above is used for list mode, and the
        // matching one is attached in allVideos or on toggle.
        gridLayoutManager = new GridLayoutManager(this, 2);
        prefrence = getSharedPreferences("MyPrefNew", Context.MODE_PRIVATE);
        editor = prefrence.edit();

        // Read before the toolbar menu exists, so onPrepareOptionsMenu shows the right toggle icon
        // on first display.
        isGridView = prefrence.getBoolean("menu_item", false);
        editor.apply();

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_right);
        videoRV.setLayoutAnimation(controller);


        Toolbar mToolbar = findViewById(R.id.toolbar);
        // MODEL_VIDEO is static and only assigned by setVideos, before this activity starts.
        mToolbar.setTitle(MODEL_VIDEO.getFolder());
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));
        // Must run after prefrence is set, because it reads the stored layout type from it.
        allVideos();
    }

    public void fbfullinit() {
        // The full-screen ad is shown as soon as it loads, from onAdLoaded, so it can appear at
        // any point after create; the other callbacks are left empty.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_fullscreen));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void allVideos() {
        // Defaults to 1, the list layout, when no choice has been stored yet. Both branches build
        // the same adapter and differ only in the layout manager.
        type = prefrence.getInt("type", 1);
        if (type == 1) {
            //List
            videoListAdapter = new VideoListAdapter(this, MODEL_VIDEO, swipeRefresh, type, COLOR, SINGLE_VIDEO_CHECKED);
            videoRV.setLayoutManager(mLayoutManager);
            videoRV.setAdapter(videoListAdapter);
            videoListAdapter.setActivity(this);
        } else if (type == 0) {
            //Grid
            videoListAdapter = new VideoListAdapter(this, MODEL_VIDEO, swipeRefresh, type, COLOR, SINGLE_VIDEO_CHECKED);
            videoRV.setLayoutManager(gridLayoutManager);
            videoRV.setAdapter(videoListAdapter);
            videoListAdapter.setActivity(this);
        }
        // Forwards each row view's attach and detach to VideoViewPlayer's static hooks, and passes
        // the player view id on attach so it can find that view inside the row.
        videoRV.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                VideoViewPlayer.onChildViewAttachedToWindow(view, R.id.videoplayer);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoViewPlayer.onChildViewDetachedFromWindow(view);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.video_menu, menu);

        // The search view lives in the action bar, so the filter can only be wired once the menu
        // is inflated.
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.video_menu_search));
        searchItem(mSearchView);

        return true;
    }

    private void searchItem(SearchView mSearchView) {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; returning false on submit leaves the search view's
                // own submit handling in place.
                videoListAdapter.getFilter().filter(s);
                return false;
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (isGridView) {
            menu.findItem(R.id.list_item_video).setIcon(R.mipmap.ic_list_view);
        } else {
            menu.findItem(R.id.list_item_video).setIcon(R.mipmap.ic_grid_view);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.list_item_video:

                // Writes both preferences with commit before reading "type" back, so the new
                // adapter is built with the value just stored. Example: type 1 stores 0, reads 0,
                // and attaches the two-column grid manager. Each toggle builds a fresh adapter,
                // which drops any active search filter.
                if (type == 1) {
                    editor.putInt("type", 0);
                    isGridView = true;
                    editor.putBoolean("menu_item", isGridView);
                    editor.commit();
                    item.setIcon(R.mipmap.ic_list_view);
                    type = prefrence.getInt("type", 0);
                    videoListAdapter = new VideoListAdapter(this, MODEL_VIDEO, swipeRefresh, type, COLOR, SINGLE_VIDEO_CHECKED);
                    videoRV.setLayoutManager(gridLayoutManager);
                    videoRV.setAdapter(videoListAdapter);
                    videoListAdapter.setActivity(this);

                } else if (type == 0) {
                    isGridView = false;
                    editor.putBoolean("menu_item", isGridView);
                    editor.putInt("type", 1);
                    editor.commit();
                    item.setIcon(R.mipmap.ic_grid_view);
                    type = prefrence.getInt("type", 1);
                    videoListAdapter = new VideoListAdapter(this, MODEL_VIDEO, swipeRefresh, type, COLOR, SINGLE_VIDEO_CHECKED);
                    videoRV.setLayoutManager(mLayoutManager);
                    videoRV.setAdapter(videoListAdapter);
                    videoListAdapter.setActivity(this);
                }
                break;

            case R.id.video_menu_refresh:
                // Reloading is delegated to the adapter, which was also given the swipe-refresh
                // view at construction.
                videoListAdapter.refresh();
                break;

            case R.id.video_menu_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                // SettingActivity receives its values through a static setter before it starts,
                // the same handoff pattern as setVideos.
                SettingActivity.setTextColor(COLOR, 0, CHECKBOX, SINGLE_VIDEO_CHECKED);
                startActivity(intent);
                break;

            case R.id.video_menu_sortby_name:
                // Compares only the first character of the file's name, upper-cased.
                // Collections.sort is stable, so entries whose first characters match keep their
                // current relative order.
                Collections.sort(MODEL_VIDEO.getVideosClassArrayList(), new Comparator<VideosClass>() {
                    public int compare(VideosClass v1, VideosClass v2) {
                        String s1 = String.valueOf(new File(v1.getPath()).getName().charAt(0)).toUpperCase();
                        String s2 = String.valueOf(new File(v2.getPath()).getName().charAt(0)).toUpperCase();
                        return s1.compareTo(s2);
                    }
                });
                videoListAdapter.notifyDataSetChanged();
                break;

            case R.id.video_menu_sortby_desc:
                // Reverses the current order rather than sorting descending, so the result depends
                // on what came before. After the ascending sort it gives Z to A, and pressing it
                // twice restores the earlier order.
                Collections.reverse(MODEL_VIDEO.getVideosClassArrayList());
                videoListAdapter.notifyDataSetChanged();
                break;

            case R.id.video_menu_sortby_asc:
                Collections.sort(MODEL_VIDEO.getVideosClassArrayList(), new Comparator<VideosClass>() {
                    // Compares whole paths upper-cased, so case is ignored. Example: "/v/clip.mp4"
                    // against "/v/Movie.mp4" compares "/V/CLIP.MP4" with "/V/MOVIE.MP4", and clip
                    // comes first.
                    public int compare(VideosClass v1, VideosClass v2) {
                        String s1 = v1.getPath().toUpperCase();
                        String s2 = v2.getPath().toUpperCase();
                        return s1.compareTo(s2);
                    }
                });
                videoListAdapter.notifyDataSetChanged();
                break;

            case android.R.id.home:

                // Stops any playing rows before leaving and redraws the folder list. The case then
                // falls through to the super call, which still returns the framework's result.
                VideoViewPlayer.releaseAllVideos();
                VIDEO_FOLDER_LIST_ADAPTER.notifyDataSetChanged();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must be called before this activity is started; onCreate finishes right away when
     * MODEL_VIDEO is still null.
     */
    public static void setVideos(ModelVideo MODEL_VIDEO, ArrayList<VideosClass> VIDEO_CLASS_ARRAY_LIST,
                                 VideoFolderListAdapter VIDEO_FOLDER_LIST_ADAPTER, int COLOR,
                                 boolean CHECKBOX, boolean SINGLE_VIDEO_CHECKED) {
        VideosListActivty.MODEL_VIDEO = MODEL_VIDEO;
        VideosListActivty.VIDEO_CLASS_ARRAY_LIST = VIDEO_CLASS_ARRAY_LIST;
        VideosListActivty.VIDEO_FOLDER_LIST_ADAPTER = VIDEO_FOLDER_LIST_ADAPTER;
        VideosListActivty.COLOR = COLOR;
        VideosListActivty.CHECKBOX = CHECKBOX;
        VideosListActivty.SINGLE_VIDEO_CHECKED = SINGLE_VIDEO_CHECKED;
    }

    private void deleteVideo(final File path, int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to delete ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Looks up the MediaStore row whose DATA column equals the file's absolute path
                // and deletes that row by its id. If no row matches, nothing is removed and the
                // adapter keeps the item.
                String[] projection = {MediaStore.Video.Media._ID};
                String[] selectionArgs = new String[]{path.getAbsolutePath()};
                Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = contentResolver.query(
                        queryUri,
                        projection,
                        MediaStore.Video.Media.DATA + " = ?",
                        selectionArgs,
                        null);
                if (cursor.moveToFirst()) {
                    // MediaStore.Images.Media._ID and MediaStore.Video.Media._ID are the same
                    // "_id" column, so this reads the id just queried.
                    long id2 = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id2);
                    contentResolver.delete(deleteUri, null, null);
                    // The adapter position passed in from the popup is used as is, so it must
                    // still point at this video when the user confirms.
                    videoListAdapter.removeItem(position);
                    Toast.makeText(VideosListActivty.this, "Video delete successfully", Toast.LENGTH_SHORT).show();
                    // Here dialog is the click listener's parameter, the confirmation dialog
                    // itself, not the activity's field of the same name.
                    dialog.dismiss();
                }
                cursor.close();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void propertVideo(File file, VideosClass videosClass) {

        AlertDialog.Builder builder = new AlertDialog.Builder(VideosListActivty.this);
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View view = LayoutInflater.from(this).inflate(R.layout.property_dialog_activity, null);

        TextView properyFileName, properyInfoText, properySizeText, properyTimeText, properyResolText, properyDurationText;

        properyFileName = view.findViewById(R.id.property_file_name);
        properyInfoText = view.findViewById(R.id.property_info_text);
        properySizeText = view.findViewById(R.id.property_size_text);
        properyTimeText = view.findViewById(R.id.property_time_text);
        properyResolText = view.findViewById(R.id.property_resol_text);
        properyDurationText = view.findViewById(R.id.property_duration_text);

        properyFileName.setText(file.getName());
        properyInfoText.setText(file.getPath());
        properySizeText.setText(videosClass.getVideoSize());
        // Uses the file's last-modified time from the file system, not a MediaStore date.
        properyTimeText.setText(time(file.lastModified()));
        properyResolText.setText(videosClass.getResolution());
        // Size, resolution and duration come already formatted as strings from VideosClass.
        properyDurationText.setText(videosClass.getDuration());

        builder.setView(view);

        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    private String time(long millis) {
        // Day-first date with a 24-hour clock in the device's default time zone; a new formatter
        // is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return sdf.format(calendar.getTime());
    }

    private void shereVideo(File file) {

        Intent shareVideo = new Intent(Intent.ACTION_SEND);
        shareVideo.setType("video/*");
        // The authority string must match a FileProvider declared for the app, and getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        shareVideo.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                getApplicationContext(),
                "soltevio.indianmxplayer.provider", file));
        startActivity(Intent.createChooser(shareVideo, "Share Video"));
    }

    @Override
    public void onBackPressed() {
        // Only a second press within the 300 ms window before the runnable clears the flag
        // releases all players, redraws the folder list and leaves.
        if (doubleBackToExitPressedOnce) {
            VideoViewPlayer.releaseAllVideos();
            VIDEO_FOLDER_LIST_ADAPTER.notifyDataSetChanged();
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            new Handler().postDelayed(new Runnable() {
                // The annotation silences the lint check that setDuration should receive a LENGTH_
                // constant.
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    final Toast toast = Toast.makeText(VideosListActivty.this,
                            "Double press to back",
                            Toast.LENGTH_SHORT);
                    toast.setDuration(100);
                    toast.show();
                    doubleBackToExitPressedOnce = false;
                    // When no second press arrives, the single press is passed to
                    // VideoViewPlayer.backPress after the delay, and the activity stays open.
                    VideoViewPlayer.backPress();
                }
            }, 300);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is lost; CHECKBOX chooses between the two VideoViewPlayer calls.
        if (hasFocus == false) {
            if (CHECKBOX == false) {
                VideoViewPlayer.goOnPlayOnPause();
            } else {
                VideoViewPlayer.goOnPlayOnPlay();
            }
        }
    }

    public void popUpMoreOption(View view, File file, VideosClass videosClass,
                                int position, VideoListAdapter.ItemHolder holder,
                                ArrayList<VideosClass> modelVideoList, boolean videoCheckedAll) {

        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.video_list, popupMenu.getMenu());

        // Returns after inflating but before show, so a row without VideosClass data opens no
        // popup.
        if (videosClass == null) {
            return;
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every value the row supplied is captured here and forwarded, so the actions work
                // on the row as it was when the popup opened.
                return handleContextItemSelected(item, position, file,
                        videosClass, holder, modelVideoList, videoCheckedAll);
            }
        });
        popupMenu.show();
    }

    /**
     * Returns true for each handled action and false for any other item, so the popup's default
     * handling applies to the rest.
     */
    private boolean handleContextItemSelected(MenuItem item, int position, File file,
                                              VideosClass videosClass, VideoListAdapter.ItemHolder holder,
                                              ArrayList<VideosClass> modelVideoList, boolean videoCheckedAll) {

        switch (item.getItemId()) {
            case R.id.video_delete:
                deleteVideo(file, position);
                return true;
            case R.id.video_shere:
                shereVideo(file);
                return true;
            case R.id.video_info:
                propertVideo(file, videosClass);
                return true;
            case R.id.video_rename:
                renameFile(file);
                return true;
            case R.id.video_play:
                playFile(holder, videosClass, file, position, modelVideoList, videoCheckedAll);
                return true;
            default:
                return false;
        }
    }

    private void playFile(VideoListAdapter.ItemHolder holder, VideosClass videosClass, File file, int position,
                          ArrayList<VideosClass> modelVideoList, boolean videoCheckedAll) {
        // Playback is delegated back to the adapter, which owns the row holder and the list used
        // for playing.
        videoListAdapter.openVideo(holder, videosClass, file, modelVideoList, position, videoCheckedAll);
    }

    private void renameFile(File file) {

        System.out.println("4 :" + file.getParent());
        System.out.println("5 :" + file.getName());

        // Parent and old name are captured now; the dialog's click runs later and rebuilds both
        // File objects from them.
        File finalFolder = new File(file.getParent());
        String oldName = file.getName();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);

        builder.setTitle("Rename");
        builder.setView(editText);
        // Prefilled with the full old name including its extension, so the user edits the whole
        // file name.
        editText.setText(oldName);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = editText.getText().toString();
                changeName(finalFolder, oldName, newName);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void changeName(File parent, String oldName, String newName) {

        File oldFile = new File(parent, oldName);
        File newFile = new File(parent, newName);

        // An unchanged name is caught here: the new path equals the old one, which exists, so only
        // the toast shows and nothing is renamed.
        if (newFile.exists()) {
            Toast.makeText(this, "File all ready created...", Toast.LENGTH_SHORT).show();
        } else {

            renamed = renameVideoFile(this, oldFile, newFile);

            if (renamed) {
                Toast.makeText(this, "File renamed...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "File not renamed...", Toast.LENGTH_SHORT).show();
            }

            // After any rename attempt, successful or not, MainActivity is restarted with the task
            // cleared and setBooleanSet(false) applied first.
            Intent intent = new Intent(VideosListActivty.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainActivity.setBooleanSet(false);
            startActivity(intent);
        }
    }

    /**
     * Holds only the outcome of the latest rename, for the toast in changeName.
     */
    private boolean renamed;

    private boolean renameVideoFile(Context context, File oldFile, File newFile) {
        // File.renameTo reports failure by returning false rather than throwing, and in that case
        // no MediaStore or adapter update runs.
        if (oldFile.renameTo(newFile)) {
            removeMedia(context, oldFile);
            addMedia(context, newFile);
            videoListAdapter.refresh();
            // The folder adapter is notified so the previous screen shows the new name when the
            // user returns.
            VIDEO_FOLDER_LIST_ADAPTER.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    private void addMedia(Context context, File newFile) {
        String where = MediaStore.Video.Media.DATA + "=?";
        String[] selectionArgs = new String[]{newFile.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        // Removes any MediaStore row already stored for the new path before the scan, so the scan
        // can register the renamed file afresh.
        contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, selectionArgs);
        videoListAdapter.refresh();

        // From KitKat onward a scan is requested for the single file; older versions broadcast
        // MEDIA_MOUNTED for the whole external storage instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(newFile);
            scanIntent.setData(contentUri);
            sendBroadcast(scanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            Toast.makeText(context, "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }
    }

    private void removeMedia(Context context, File oldFile) {

        // The scan targets the old path, which no longer exists after the rename; it uses the same
        // KitKat split as addMedia.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(oldFile);
            scanIntent.setData(contentUri);
            videoListAdapter.refresh();
            sendBroadcast(scanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            Toast.makeText(context, "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }
    }
}
