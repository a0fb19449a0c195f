/*
 * Feeds a RecyclerView with video rows, drawn as grid cells or list rows according to the type
 * given to the constructor. Two lists are kept: videoList is the full set that searches run
 * against, and modelVideoList is what is shown, which getItemCount, onBindViewHolder and
 * removeItem use. Each bound row fills its labels, loads thumbnails with Glide and sets up its
 * player view. A tap opens the video fullscreen, and the more button hands the row to the activity
 * given to setActivity, which must be set before either is used.
 */
package soltevio.indianmxplayer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

import soltevio.indianmxplayer.newDemoVideo.player.VideoStanderd;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ItemHolder> implements Filterable {

    /**
     * Values that type is compared with; the holder keeps its own copy of the same two values, so
     * they must stay in step.
     */
    int GRID = 0, LIST = 1;
    private int type, color;
    private boolean singleVideoCheck;
    private VideosListActivty videosListActivty;
    /**
     * The list currently on screen; publishFilter replaces it, so positions handed out by the
     * adapter index this list rather than videoList.
     */
    private ArrayList<VideosClass> modelVideoList;
    /**
     * The unfiltered list that every search starts from, so clearing a search can bring back all
     * rows.
     */
    private ArrayList<VideosClass> videoList;
    private Context context;
    private SwipeRefreshLayout swipeRefresh;

    public VideoListAdapter(Context context, ModelVideo modelVideo, SwipeRefreshLayout swipeRefresh, int type, int color, boolean singleVideoCheck) {
        this.context = context;
        this.modelVideoList = modelVideo.getVideosClassArrayList();
        this.videoList = modelVideo.getVideosClassArrayList();
        this.swipeRefresh = swipeRefresh;
        this.type = type;
        this.color = color;
        this.singleVideoCheck = singleVideoCheck;

    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        if (viewType == GRID) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_name_grid_cell_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_name_cell_item, parent, false);
        }
        return new ItemHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, final int i) {

        // Position i refers to the shown list, so after a search it is the index among the matches
        // only.
        final VideosClass videosClass = modelVideoList.get(i);
        final File file = new File(videosClass.getPath());
        getFileSize(file);
        itemHolder.videoNameText.setText(file.getName());
        itemHolder.videoNameText.setTextColor(color);
        // Caching is turned off in memory and on disk, so each bind loads the thumbnail again from
        // the video path.
        Glide.with(context).load(videosClass.getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(itemHolder.videoImageView);
        itemHolder.fileSizeText.setText(videosClass.getVideoSize());
        itemHolder.videoResolution.setText(videosClass.getResolution());

        // The row's player is prepared in list mode here; openVideo sets the same player up again
        // in fullscreen mode when the row is tapped.
        itemHolder.videoStanderd.setUp(videosClass.getPath(), file.getName(), VideoStanderd.SCREEN_WINDOW_LIST);
        Glide.with(context).load(videosClass.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemHolder.videoStanderd.thumbImageView);

        itemHolder.videoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                openVideo(itemHolder, videosClass, file, modelVideoList, i, singleVideoCheck);
            }
        });

        itemHolder.videoMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null for the activity if setActivity was never called.
                videosListActivty.popUpMoreOption(view, file, videosClass, i, itemHolder, modelVideoList, singleVideoCheck);

            }
        });
        itemHolder.videoDuration.setText(videosClass.getDuration());


        // Set again on every bind; each call replaces the earlier listener with one that does the
        // same refresh.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Hands the list, position and activity to the player before re-pointing it at fullscreen
     * mode, starting playback and entering the fullscreen window. The same index i fills both
     * position arguments.
     */
    public void openVideo(ItemHolder itemHolder, VideosClass videosClass, File file, ArrayList<VideosClass> modelVideoList, int i, boolean singleVideoCheck1) {
        itemHolder.videoStanderd.sendNextVideoLink(videosClass, modelVideoList, i, singleVideoCheck1, file, i, context, videosListActivty);
        itemHolder.videoStanderd.setUp(videosClass.getPath(), file.getName(), VideoStanderd.SCREEN_WINDOW_FULLSCREEN);
        itemHolder.videoStanderd.startVideo();
        itemHolder.videoStanderd.startWindowFullscreen();
    }

    /**
     * Waits one second on a Handler bound to the calling thread's looper, then rebinds every row
     * and stops the swipe spinner. Nothing is reloaded, so rows change only if the lists were
     * changed elsewhere.
     */
    public void refresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Picks a unit by size and rounds to two decimals. For example, 1536 bytes gives 1536 / 1024 =
     * 1.5, then round(150) / 100 = 1.5 and "1.5KB". Under 1024 the double is printed as is, so 500
     * bytes gives "500.0B". A path that is not a regular file gives "Unknown".
     */
    private String getFileSize(File file) {
        String FileSize = null;
        if (file.isFile()) {
            double fileSizeBytes = file.length();
            if (fileSizeBytes < 1024) {
                FileSize = String.valueOf(fileSizeBytes).concat("B");
            } else if (fileSizeBytes >= 1024 && fileSizeBytes < 1024 * 1024) {
                FileSize = String.valueOf((Math.round((fileSizeBytes / 1024) * 100)) / 100d).concat("KB");
            } else {
                FileSize = String.valueOf((Math.round((fileSizeBytes / (1024 * 1024)) * 100)) / 100d).concat("MB");
            }
        } else {
            FileSize = "Unknown";
        }
        return FileSize;
    }

    @Override
    public int getItemCount() {
        return modelVideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same view type, so a whole list is either all grid cells or all list
        // rows.
        if (type == GRID) {
            return GRID;
        } else
            return LIST;
    }

    public void setActivity(VideosListActivty videosListActivty) {
        this.videosListActivty = videosListActivty;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The key is matched against the whole path, ignoring case, so "cam" also matches
                // a video stored in a folder named Camera.
                String Key = charSequence.toString();
                ArrayList<VideosClass> shownList;
                if (Key.isEmpty()) {
                    // An empty key shows videoList itself, which undoes any earlier search.
                    shownList = videoList;
                } else {
                    ArrayList<VideosClass> filteredList = new ArrayList<>();
                    for (VideosClass row : videoList) {
                        if (row.getPath().toLowerCase().contains(Key.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    shownList = filteredList;
                }

                FilterResults results = new FilterResults();
                results.values = shownList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list is swapped out for the result, and all rows are rebound because
                // positions may have moved.
                modelVideoList = (ArrayList<VideosClass>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * index is a position in the displayed list, not in videoList. The video leaves both lists, so
     * it does not come back when a search is cleared.
     */
    public void removeItem(int index) {
        videoList.remove(modelVideoList.remove(index));
        notifyItemRemoved(index);
    }


    /**
     * Holds the views of one row. The ids it looks up depend on the view type chosen in
     * onCreateViewHolder.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        final int GRID = 0, LIST = 1;
        private ImageView videoMoreBtn, videoFullScreen;
        private ImageView videoImageView;
        private TextView videoNameText;
        private TextView fileSizeText;
        private TextView videoDuration;
        private LinearLayout videoLinearLayout;
        private VideoStanderd videoStanderd;
        private TextView videoResolution;

        public ItemHolder(@NonNull View view, int viewType) {
            super(view);

            // Grid rows never look up videoFullScreen, so that field stays null for them.
            if (viewType == LIST) {
                videoMoreBtn = view.findViewById(R.id.video_name_more);
                videoLinearLayout = view.findViewById(R.id.video_linear_layout);
                videoImageView = view.findViewById(R.id.video_image_view);
                videoNameText = view.findViewById(R.id.video_name_text);
                fileSizeText = view.findViewById(R.id.file_size_text);
                videoResolution = view.findViewById(R.id.video_reso_text);
                videoDuration = view.findViewById(R.id.video_duration);
                videoFullScreen = view.findViewById(R.id.video_full_screen);
                videoStanderd = view.findViewById(R.id.videoplayer);
            } else {
                videoMoreBtn = view.findViewById(R.id.video_more_grid);
                videoLinearLayout = view.findViewById(R.id.video_linear_layout_grid);
                videoImageView = view.findViewById(R.id.video_image_view_grid);
                videoNameText = view.findViewById(R.id.video_name_text_grid);
                fileSizeText = view.findViewById(R.id.video_file_size_grid);
                videoDuration = view.findViewById(R.id.video_duration_grid);
                videoStanderd = view.findViewById(R.id.videoplayer_grid);
                videoResolution = view.findViewById(R.id.video_reso_text_grid);
            }

        }
    }
}
