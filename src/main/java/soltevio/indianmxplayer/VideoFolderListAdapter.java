/*
 * Shows one row per folder, as a grid or list cell chosen by the type given at construction, and
 * sends taps back to the MainActivity given through setActivity. Rows bind from modelVideoList,
 * while the filter always searches videoList. A pull on the swipe layout calls refresh, which
 * rebinds after a delay. setActivity must be called before any row is tapped, because both click
 * handlers go through mainActivity.
 */
package soltevio.indianmxplayer;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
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

import java.util.ArrayList;

/**
 * Rows of video folders for MainActivity. Rows show modelVideoList, which is MainActivity's own
 * list until a filter is applied; videoList is the unfiltered source the filter searches.
 */
public class VideoFolderListAdapter extends RecyclerView.Adapter<VideoFolderListAdapter.ItemHolder> implements Filterable {

    /**
     * These values are compared with both the constructor's type and viewType. Any type other than
     * 0 gives list cells.
     */
    int GRID = 0, LIST = 1;
    private int type, color;
    private MainActivity mainActivity;
    private ArrayList<ModelVideo> modelVideoList;
    private ArrayList<ModelVideo> videoList;
    private Context context;
    private SwipeRefreshLayout swipeRefresh;

    public VideoFolderListAdapter(Context context, ArrayList<ModelVideo> videoList, SwipeRefreshLayout swipeRefresh, int type, int color) {
        this.context = context;
        // Both fields hold the caller's list itself, so the caller's later additions or re-sorting
        // show on the next rebind.
        this.modelVideoList = videoList;
        this.videoList = videoList;
        this.swipeRefresh = swipeRefresh;
        this.type = type;
        this.color = color;

        // The adapter takes over the layout's single refresh listener, replacing any that the
        // caller set.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == GRID) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_grid_cell_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_name_cell_item, parent, false);
        }
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, final int i) {
        // The listeners below capture i and modelVideo. After filtering, the position passed on is
        // the row's place in the filtered list, not in videoList.
        final ModelVideo modelVideo = modelVideoList.get(i);
        itemHolder.folderNameText.setText(modelVideo.getFolder());
        itemHolder.folderNameText.setTextColor(color);
        // The count is built by appending " Videos", so one video reads "1 Videos".
        itemHolder.videoCountText.setText(modelVideo.getVideosClassArrayList().size() + " Videos");

        itemHolder.folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.setVideos(modelVideo, i);
            }
        });

        itemHolder.folderMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path comes from the row's first video, so a folder row needs at least one
                // video here.
                mainActivity.popUpMoreOption(view, i, modelVideo.getVideosClassArrayList().get(0).getFolderPath());
            }
        });
    }

    /**
     * After 1000 ms this rebinds every row and stops the spinner.
     */
    public void refresh() {
        // The Handler binds to the calling thread's looper. onRefresh arrives on the main thread,
        // so the rebind and setRefreshing run there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public int getItemCount() {
        return modelVideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (type == GRID) {
            return GRID;
        } else
            return LIST;
    }

    public void setActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filtering can run on a worker thread. It reads only videoList and leaves the
                // swap of modelVideoList to publishResults on the main thread.
                String Key = charSequence.toString();
                ArrayList<ModelVideo> list = videoList;
                // An empty query restores the full list.
                if (!Key.isEmpty()) {
                    list = new ArrayList<>();
                    for (ModelVideo row : videoList) {
                        // Case-insensitive substring match on the folder name, so "MOV" keeps
                        // "Movies". The order of videoList is kept.
                        if (row.getFolder().toLowerCase().contains(Key.toLowerCase())) {
                            list.add(row);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Receives either a new filtered list or videoList itself, so an empty query makes
                // the rows share the caller's list again.
                modelVideoList = (ArrayList<ModelVideo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout folderLayout;
        private TextView folderNameText;
        private TextView videoCountText;
        private ImageView folderMoreBtn;

        public ItemHolder(@NonNull View view) {
            super(view);
            folderLayout = view.findViewById(R.id.folder_layout);
            folderNameText = view.findViewById(R.id.folder_name_text);
            videoCountText = view.findViewById(R.id.folder_video_count);
            folderMoreBtn = view.findViewById(R.id.folder_more);
        }
    }
}
