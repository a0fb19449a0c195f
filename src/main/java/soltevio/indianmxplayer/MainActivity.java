/*
 * Shows device videos grouped by folder in a RecyclerView, either as a list or as a two-column
 * grid. onCreate loads preferences from "MyPref", sets up the ad banner and the views, and once
 * storage permission holds it calls videoFolders. videoFolders queries MediaStore, builds
 * ModelVideo folder entries and installs a VideoFolderListAdapter. The options menu sorts,
 * switches layout, filters by search text and refreshes, while a folder row's popup renames or
 * deletes the folder on disk and updates MediaStore. Static setters let other screens write text
 * color and playback flags into the same preferences through a shared editor, and a static flag
 * makes the next onCreate restart the activity.
 */
package soltevio.indianmxplayer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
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

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

import soltevio.indianmxplayer.Util.ThemeUtils;
import soltevio.indianmxplayer.Util.Utils;

public class MainActivity extends BaseActivity{

    private String videoSize, videoDuration;
    /**
     * MediaStore column indexes, set again on each videoFolders call from the query's projection.
     */
    private int columnDateVideo, columnDurationVideo,columnResolutionVideo;
    /**
     * boolean_folder is scratch state for the folder search in videoFolders; renamed holds the
     * result of the latest rename attempt.
     */
    private boolean boolean_folder,renamed;
    /**
     * Folder entries in display order. The same list object is handed to every adapter built here,
     * so sorts and reversals done on it show after notifyDataSetChanged.
     */
    private ArrayList<ModelVideo> videoList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private RecyclerView videoRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private VideoFolderListAdapter videoFolderListAdapter;
    private TextView folderPropertiBtn, folderDeletBtn;
    private LinearLayout mainActivityLayout;
    private boolean singlePlayVideo;
    /**
     * When false, the next onCreate restarts the activity once and sets the flag back to true;
     * changeName clears it after each rename attempt.
     */
    private static boolean CHECKING_ACT = true;
    /**
     * Preferences file "MyPref", opened in onCreate; it holds "type", "menu_item", "color",
     * "background_play" and "single_video".
     */
    static SharedPreferences pref;
    private static MenuItem ITEM;
    /**
     * Default for "color" when nothing is saved; setColorText updates it.
     */
    private static int COLOR = Color.BLACK;
    private boolean backgroundPlay;
    private static int BACKGROUND_COLOR = Color.WHITE;
    private static boolean CHECKBOX = false;
    private static boolean SINGLE_VIDEO_CHECKED = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Editor for pref, shared by the static setters, so those setters depend on an onCreate having
     * run first.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Text color read from "color" in onCreate and passed to each adapter and to
     * VideosListActivty.
     */
    private static int textColor;
    /**
     * Mirrors "menu_item": true while the grid layout (type 0) is shown; it picks the
     * layout-toggle icon.
     */
    private boolean isGridView;
    /**
     * Commits the color right away; this activity reads it into textColor at its next onCreate.
     */
    public static void setColorText(int color){
        COLOR = color;
        editor.putInt("color", color);
        editor.commit();
    }

    /**
     * Kept only in memory, never saved; it is applied at the next onCreate. The default is white.
     */
    public static void setBackGroundColor(int color){
        BACKGROUND_COLOR = color;
    }

    /**
     * Saves the flag as "background_play". This activity reads it into backgroundPlay only in
     * onCreate, so setVideos passes the new value only after the next onCreate.
     */
    public static void setCheckBox(boolean checked){
        CHECKBOX = checked;
        editor.putBoolean("background_play",CHECKBOX);
        editor.commit();
        System.out.println("dafnklajf== " + checked);
    }

    /**
     * Saves the flag as "single_video", which is read into singlePlayVideo at the next onCreate.
     */
    public static void setSingleVideoCheck(boolean checked){
        SINGLE_VIDEO_CHECKED = checked;
        editor.putBoolean("single_video",SINGLE_VIDEO_CHECKED);
        editor.commit();
    }

    MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utils.context = this;


        //    Banner Ad

        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AdView adView = new AdView(this, getString(R.string.fb_banner_50), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout bannerContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        bannerContainer.addView(adView);

        // Request an ad
        adView.loadAd();




        setSupportActionBar(findViewById(R.id.toolbar));

        // Preferences must be opened before videoFolders runs, because it reads "type" from them.
        pref = this.getSharedPreferences("MyPref",MODE_PRIVATE);
        editor = pref.edit();
        isGridView = pref.getBoolean("menu_item", false);
        editor.apply();


        // Each saved value falls back to its in-memory static default when the key is absent.
        textColor = pref.getInt("color",COLOR);
        backgroundPlay = pref.getBoolean("background_play",CHECKBOX);
        singlePlayVideo = pref.getBoolean("single_video",SINGLE_VIDEO_CHECKED);

        videoRecyclerView = findViewById(R.id.video_recyclerview);

        mainActivityLayout = findViewById(R.id.main_activity_layout);

        videoRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);

        swipeRefreshLayout = findViewById(R.id.swipe_container);

        // Two-column layout used for type 0; mLayoutManager is used for type 1.
        gridLayoutManager = new GridLayoutManager(this,2);

        mainActivityLayout.setBackgroundColor(BACKGROUND_COLOR);


        // Items slide in from the bottom when the list is laid out.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this,R.anim.layout_animation_from_bottom);
        videoRecyclerView.setLayoutAnimation(animation);

        // The status bar takes the theme's dark primary color.
        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));




        // When a rename has cleared CHECKING_ACT, this instance finishes and starts itself again,
        // and the flag is reset so the new instance does not restart a second time.
        if (CHECKING_ACT){

        }else {
            if (!CHECKING_ACT){
                refreshActivity();
                CHECKING_ACT = true;
            }
        }


        // Asks the media scanner to rescan the external storage root. The query in videoFolders
        // runs right after and reads whatever MediaStore holds at that moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(Environment.getExternalStorageDirectory())));


        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            Toast.makeText(MainActivity.this, "Media Scanner Triggered...",
                    Toast.LENGTH_SHORT).show();
        }

        // On M and later, folders load if storage access (read or write) is granted. Otherwise all
        // five are requested with code 123, and loading waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int result = ContextCompat.checkSelfPermission(MainActivity.this ,Manifest.permission.READ_EXTERNAL_STORAGE);

            int result1 = ContextCompat.checkSelfPermission(MainActivity.this ,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result1 == PackageManager.PERMISSION_GRANTED || result == PackageManager.PERMISSION_GRANTED){

                videoFolders();
            }
            else {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},123);
            }


        }
        else {
            // Before M, storage permission is granted at install time, so folders load straight
            // away.
            videoFolders();
        }
    }

    /**
     * Rebuilds videoList from MediaStore. Each video row becomes a VideosClass, which is added to
     * the ModelVideo whose folder matches the row's bucket display name, or to a new entry.
     * Grouping is by display name only, so two directories with the same name share one entry.
     * Example: rows A/x, B/y, A/z give [A:{x,z}, B:{y}], which is reversed to [B, A]. Finally it
     * builds the adapter for the saved layout type and returns the list.
     */
    private ArrayList<ModelVideo> videoFolders() {

        // Cleared first so that a second call, after a permission grant for instance, does not
        // duplicate folders.
        videoList.clear();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; //Uri of the external video table
        String[] projection = { MediaStore.Video.VideoColumns.DATA ,MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.RESOLUTION,MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DURATION};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        columnResolutionVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.RESOLUTION);
        columnDateVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN);
        columnDurationVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);


        int index = 0;
        while (cursor.moveToNext()) {

            String videoPath = cursor.getString(column_index_data);
            String videoResolution = cursor.getString(columnResolutionVideo);
            String videoCreationDate = cursor.getString(columnDateVideo);


            File file = new File(videoPath);
            // Size comes from the file on disk, not from MediaStore; a path that is not a regular
            // file gives "Unknown".
            videoSize = getFileSize(file);
            videoDuration = cursor.getString(columnDurationVideo);


            // The duration column holds milliseconds; convertTime formats it as HH:mm:ss.
            String videoDurationCategory = convertTime(cursor.getLong(cursor.getColumnIndex("duration")));

            // Find an existing entry for this video's folder
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getFolder().equals(cursor.getString(column_index_folder_name))) {
                    boolean_folder = true;
                    index = i;
                    break;
                } else {
                    boolean_folder = false;
                }
            }

            if (boolean_folder) {
                // The folder's list is copied, extended by one VideosClass, and set back on the
                // entry.
                ArrayList<VideosClass> videosClassArrayList = new ArrayList<VideosClass>();
                videosClassArrayList.addAll((videoList.get(index).getVideosClassArrayList()));
                VideosClass vc = new VideosClass();
                vc.setPath(videoPath);
                vc.setResolution(videoResolution);
                vc.setDuration(videoDurationCategory);
                vc.setVideoSize(videoSize);
                // The folder path comes from the file's parent directory, but the grouping key
                // stays the bucket name.
                vc.setFolderPath(file.getParent());
                videosClassArrayList.add(vc);
                videoList.get(index).setVideosClassArrayList(videosClassArrayList);

            } else {
                ArrayList<VideosClass> videosClassArrayList = new ArrayList<VideosClass>();
                VideosClass vc = new VideosClass();
                vc.setPath(videoPath);
                vc.setResolution(videoResolution);
                vc.setDuration(videoDurationCategory);
                vc.setVideoSize(videoSize);
                vc.setFolderPath(file.getParent());
                videosClassArrayList.add(vc);

                // First video of a folder not seen yet: a new entry holding a one-element list.
                ModelVideo itemsModel = new ModelVideo();
                itemsModel.setFolder(cursor.getString(column_index_folder_name));
                itemsModel.setVideosClassArrayList(videosClassArrayList);
                videoList.add(itemsModel);
            }
        }
        cursor.close();


        // Reversing flips the order in which folders were first seen in the cursor.
        Collections.reverse(videoList);

        // 1 selects a linear list and 0 a two-column grid; any other saved value leaves the
        // current adapter and layout manager untouched.
        type = pref.getInt("type", 1);

        if (type == 1) {
            videoFolderListAdapter = new VideoFolderListAdapter(MainActivity.this, videoList, swipeRefreshLayout,type,textColor);
            videoRecyclerView.setLayoutManager(mLayoutManager);
            videoRecyclerView.setAdapter(videoFolderListAdapter);
            videoFolderListAdapter.setActivity(MainActivity.this);
        } else if (type == 0) {
            videoFolderListAdapter = new VideoFolderListAdapter(MainActivity.this, videoList, swipeRefreshLayout,type,textColor);
            videoRecyclerView.setLayoutManager(gridLayoutManager);
            videoRecyclerView.setAdapter(videoFolderListAdapter);
            videoFolderListAdapter.setActivity(MainActivity.this);
        }
        return videoList;

    }


    /**
     * Reads the millisecond count as a UTC time of day, so hours come from HOUR_OF_DAY and run
     * 0–23. Example: 3725000 ms gives 01:02:05, and 90000000 ms (25 h) gives 01:00:00.
     */
    private String convertTime(Long milisec) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(milisec);
        return String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /**
     * Scales bytes by powers of 1024 into B, KB, MB or GB and rounds to two decimals through
     * Math.round(x * 100) / 100. Example: 1536 bytes gives "1.5KB", and 5000000 bytes is 4.768…
     * MB, shown as "4.77MB". 500 bytes gives "500.0B" because the value is a double.
     */
    private String getFileSize(File file) {
        String size;
            if (file.isFile()) {
                double fileSize = file.length();
                if (fileSize < 1024) {
                    size = String.valueOf(fileSize).concat("B");
                }else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
                    fileSize = fileSize / 1024;
                    fileSize = Math.round(fileSize * 100.00) / 100.00;
                    size = String.valueOf(fileSize).concat("KB");
                }else if (fileSize >= 1024 * 1024 && fileSize < 1024 * 1024 * 1024) {
                    fileSize = fileSize / 1024 / 1024;
                    fileSize = Math.round(fileSize * 100.00) / 100.00;
                    size = String.valueOf(fileSize).concat("MB");
                }else {
                    fileSize = fileSize / 1024 / 1024 / 1024;
                    fileSize = Math.round(fileSize * 100.00) / 100.00;
                    size = String.valueOf(fileSize).concat("GB");
                }

            } else
                size = "Unknown";
        return size;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);




        // The search field filters the folder adapter as its text changes.
        MenuItem itemSearch = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(itemSearch);
        searchItem(searchView);

        return true;
    }

    /**
     * Hooks the toolbar SearchView to the adapter built by videoFolders. Every text change is
     * pushed to the adapter's filter, and submit adds nothing; returning false leaves the
     * SearchView's default handling in place.
     */
    private void searchItem(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                videoFolderListAdapter.getFilter().filter(newText);
                return false;
            }

        });
    }

    /**
     * Current layout type from "type": 1 is a list with mLayoutManager, 0 is a grid with
     * gridLayoutManager.
     */
    int type;
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon shows the layout the toggle switches to: the list icon while in grid, the grid
        // icon while in list.
        if (isGridView) {
            menu.findItem(R.id.list_layout).setIcon(R.mipmap.ic_list_view);

        } else {
            menu.findItem(R.id.list_layout).setIcon(R.mipmap.ic_grid_view);
        }
        return super.onPrepareOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only shows a toast.
            case R.id.menu_add_folder:
                Toast.makeText(MainActivity.this, "Add folder", Toast.LENGTH_SHORT).show();
                break;

            case R.id.menu_sortby_asc:
                // Sorts folders A to Z, ignoring case by comparing upper-cased names.
                Collections.sort(videoList, new Comparator<ModelVideo>() {
                    public int compare(ModelVideo v1, ModelVideo v2) {
                        return (v1.getFolder().toUpperCase()).compareTo(v2.getFolder().toUpperCase());
                    }
                });
                videoFolderListAdapter.notifyDataSetChanged();
                break;

            case R.id.menu_sortby_desc:
                // Reverses the current order, which gives Z to A only after an ascending sort.
                Collections.reverse(videoList);
                videoFolderListAdapter.notifyDataSetChanged();
                break;

            case R.id.list_layout:
                // List to grid: saves type 0 and menu_item true, reads type back, and builds a
                // fresh adapter on the same videoList with the grid manager.
                if (type == 1){
                    editor.putInt("type",0);
                    isGridView = true;
                    editor.putBoolean("menu_item", isGridView);
                    editor.commit();
                    item.setIcon(R.mipmap.ic_list_view);
                    type = pref.getInt("type", 0);
                    videoFolderListAdapter = new VideoFolderListAdapter(MainActivity.this, videoList, swipeRefreshLayout,type,textColor);
                    videoRecyclerView.setLayoutManager(gridLayoutManager);
                    videoRecyclerView.setAdapter(videoFolderListAdapter);
                    videoFolderListAdapter.setActivity(MainActivity.this);
                }
                else if (type == 0){
                    isGridView = false;
                    editor.putBoolean("menu_item",isGridView);
                    editor.putInt("type",1);
                    editor.commit();
                    item.setIcon(R.mipmap.ic_grid_view);
                    type = pref.getInt("type", 1);
                    videoFolderListAdapter = new VideoFolderListAdapter(MainActivity.this, videoList, swipeRefreshLayout,type,textColor);
                    videoRecyclerView.setLayoutManager(mLayoutManager);
                    videoRecyclerView.setAdapter(videoFolderListAdapter);
                    videoFolderListAdapter.setActivity(MainActivity.this);
                }
                break;

            case R.id.menu_refresh:
                // Restarts the activity, which runs the scan and the query again.
                refreshActivity();
                break;

            case R.id.menu_shareapp:
                // Shares a text/plain message with the app's Play Store link, built from its
                // package name.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");

                final String appPackageName = getApplicationContext().getPackageName();
                String text = "https://play.google.com/store/apps/details?id=" + appPackageName;

                String shareBody = "Enjoy FULL HD Video Player In this App \n"+text ;
                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(i, "Share"));
                break;

            case R.id.menu_setting:
                startActivity(new Intent(MainActivity.this,SettingActivity.class));
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes this instance and starts a new one with the same intent, so onCreate runs again
     * from the start.
     */
    public void refreshActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads only once storage access is granted; a denial leaves the list empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            videoFolders();
        }

    }

    /**
     * Hands the chosen folder's videos, the current adapter, textColor and the playback flags read
     * at the last onCreate to VideosListActivty. They go through its static setter rather than
     * intent extras and are set before the activity is started.
     */
    public void setVideos(ModelVideo videoList, int position) {
        Intent intent = new Intent(MainActivity.this, VideosListActivty.class);
        VideosListActivty.setVideos(videoList, videoList.getVideosClassArrayList(), videoFolderListAdapter, textColor,backgroundPlay,singlePlayVideo);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        // Calls BaseActivity.onRestart, which recreates the activity if the saved theme has
        // changed.
        super.onRestart();

    }


    @Override
    public void onBackPressed() {
        // Back opens MoreAdd instead of the default back handling, and this activity is not
        // finished here.
        startActivity(new Intent(MainActivity.this,MoreAdd.class));

    }

    /**
     * false makes the next onCreate restart the activity once.
     */
    public static void setBooleanSet(boolean set){
        CHECKING_ACT = set;
    }

    /**
     * A folder row's menu: Rename and Delete on the folder at path.
     */
    public void popUpMoreOption(View view, final int position, final String path) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.folder_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return handleContextItemSelected(item, position, path);
            }
        });
        popupMenu.show();
    }

    /**
     * Returns true for rename and delete, so the popup treats the click as handled, and false for
     * any other item.
     */
    private boolean handleContextItemSelected(MenuItem item, int id, String path) {
        switch (item.getItemId()) {
            case R.id.folder_rename:
                renameFolder(path);
                return true;

            case R.id.folder_delete:
                deleteFolder(path, id, MainActivity.this);
                return true;
        }
        return false;

    }


    /**
     * Edits only the last path segment, because the new name is resolved against the same parent
     * directory. The field starts with the current name.
     */
    private void renameFolder(final String path) {
        File from_path = new File(path);
        final File parent = new File(from_path.getParent());
        final String oldName = from_path.getName();
        AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.this);
        final EditText edittext = new EditText(MainActivity.this);
        build.setTitle("Rename");
        build.setView(edittext);
        edittext.setText(oldName);
        build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = edittext.getText().toString();
                System.out.println("jkfkjlasf== " + newName);
                changeName(parent, oldName, newName);

            }
        });
        build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        build.show();
    }

    /**
     * Rejects a name that already exists in parent. Example: an empty name makes new File(parent,
     * "") denote parent itself, which exists, so the user gets the already-exists toast. Otherwise
     * it tries the rename and then clears CHECKING_ACT whether or not the rename worked.
     */
    private void changeName(File parent, String oldName, String newName) {

        File oldFile = new File(parent, oldName);
        File newFile = new File(parent, newName);
        if (newFile.exists()) {
            Toast.makeText(MainActivity.this, "File all ready created...", Toast.LENGTH_SHORT).show();
        } else {
            renamed = renameVideoFile(MainActivity.this, oldFile, newFile);
            if (renamed) {
                Toast.makeText(MainActivity.this, "File renamed...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.this, "File not renamed...", Toast.LENGTH_SHORT).show();
            }
            setBooleanSet(false);
        }

    }


    /**
     * When File.renameTo succeeds, asks the media scanner about both paths and refreshes the
     * adapter. On failure nothing else happens and false is returned.
     */
    private boolean renameVideoFile(Context context, File oldFile, File newFile) {
        if (oldFile.renameTo(newFile)) {
            removeMedia(context, oldFile);
            addMedia(context, newFile);
            videoFolderListAdapter.refresh();
            return true;
        } else return false;
    }


    /**
     * Deletes any MediaStore row already stored under the new canonical path, then requests a scan
     * of the new path. If getCanonicalPath throws, the delete is skipped and the scan still runs.
     */
    private void addMedia(Context context, File newFile) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        try {
            resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
                    new String[]{newFile.getCanonicalPath()});
        } catch (IOException e) {
            e.printStackTrace();
        }
        videoFolderListAdapter.refresh();
        // Before KitKat, the whole storage root is announced as mounted instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(newFile);
            scanIntent.setData(contentUri);
            sendBroadcast(scanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            Toast.makeText(context, "Media Scanner Triggered...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests a media scan of the old path, which no longer exists after the rename. No
     * MediaStore row is deleted here.
     */
    private void removeMedia(Context context, File oldFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(oldFile);
            scanIntent.setData(contentUri);
            videoFolderListAdapter.refresh();

            sendBroadcast(scanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            Toast.makeText(context, "Media Scanner Triggered...",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks for confirmation, then deletes each regular file directly inside path after removing
     * its MediaStore row. Subdirectories go through deleteFolder again, which shows a new
     * confirmation dialog for each one, and the directories themselves are not removed.
     */
    private void deleteFolder(final String path, final int id, final Context context) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
        dialog.setMessage("Are you sure want to delete ?");

        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                File dir = new File(path);
                try {
                    // If path is not a readable directory, listFiles returns null and the
                    // exception is caught below, so nothing is deleted. Any other exception also
                    // stops the loop at that entry.
                    for (File f : dir.listFiles()) {
                        if (f.isFile()) {
                            ContentResolver contentResolver = context.getContentResolver();
                            File file = new File(f.getAbsolutePath());

                            //delete it
                            String where;
                            String canonicalPath;
                            try {
                                // The MediaStore row is matched on the canonical path first; if
                                // that path cannot be resolved, the absolute path is used.
                                canonicalPath = file.getCanonicalPath();
                            } catch (IOException e) {
                                canonicalPath = file.getAbsolutePath();
                            }
                            Uri filesUri = MediaStore.Files.getContentUri("external");
                            int del;
                            where = MediaStore.Files.FileColumns.DATA + "=?";
                            del =
                                    contentResolver.delete(filesUri, where, new String[]{canonicalPath});
                            // If nothing was removed, try again with the absolute path
                            if (del == 0) {
                                String absPath = file.getAbsolutePath();
                                if (!absPath.equals(canonicalPath)) {
                                    contentResolver.delete(filesUri, where, new String[]{absPath});
                                }
                            }
                            // Up to three deletion attempts, each made only if the file still
                            // exists: by File, by its canonical File, then Context.deleteFile with
                            // the bare name, which resolves inside the app's private files
                            // directory.
                            if (file.exists()) {
                                file.delete();
                                if (file.exists()) {
                                    try {
                                        file.getCanonicalFile().delete();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (file.exists()) {
                                        context.deleteFile(file.getName());
                                    }
                                }
                            }
                        } else
                            deleteFolder(f.getPath(), id, context);

                        // Refreshed after each entry, files and subdirectories alike.
                        videoFolderListAdapter.refresh();
                    }
                } catch (Exception e) {
                }


            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog aDialog = dialog.create();
        aDialog.show();
    }

}
