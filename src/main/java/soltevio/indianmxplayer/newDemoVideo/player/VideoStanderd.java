/*
 * Extends cn.jzvd's standard player to chain videos. sendNextVideoLink records the row player, the
 * list and the position in static fields, and onAutoCompletion uses them to start the next entry
 * full screen in that same row player. Only one list is held at a time, so the last call to
 * sendNextVideoLink decides what follows.
 */
package soltevio.indianmxplayer.newDemoVideo.player;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;
import java.util.ArrayList;

import cn.jzvd.JZVideoPlayerStandard;
import soltevio.indianmxplayer.VideosClass;
import soltevio.indianmxplayer.VideosListActivty;

/**
 * The player view of a video row. When a video opened from a list ends, the one after it in that
 * list plays in full screen, unless single video is set or it was the last.
 */
public class VideoStanderd extends JZVideoPlayerStandard {

    // Static, because full screen plays on a new copy of this view that cn.jzvd makes itself.
    private static VideoStanderd LIST_PLAYER;
    private static ArrayList<VideosClass> VIDEO_LIST;
    private static int POSITION;
    private static boolean SINGLE_VIDEO;

    public VideoStanderd(Context context) {
        super(context);
    }

    public VideoStanderd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * screen is cn.jzvd's: SCREEN_WINDOW_LIST for a list row, SCREEN_WINDOW_FULLSCREEN for full screen.
     */
    public void setUp(String path, String title, int screen) {
        super.setUp(path, screen, title);
    }

    public void sendNextVideoLink(VideosClass videosClass, ArrayList<VideosClass> videoList, int position,
                                  boolean singleVideo, File file, int index, Context context,
                                  VideosListActivty activity) {
        // Must run before playback ends; otherwise onAutoCompletion finds no list and returns.
        LIST_PLAYER = this;
        VIDEO_LIST = videoList;
        POSITION = position;
        SINGLE_VIDEO = singleVideo;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Stops when single video is set, no list was given, the ended video was the last, or what
        // ended is not the entry at POSITION. For example, with three videos and POSITION 2,
        // POSITION + 1 equals the size and nothing follows.
        if (SINGLE_VIDEO || VIDEO_LIST == null || POSITION + 1 >= VIDEO_LIST.size()
                || !VIDEO_LIST.get(POSITION).getPath().equals(getCurrentUrl())) {
            return;
        }
        POSITION++;
        String path = VIDEO_LIST.get(POSITION).getPath();
        LIST_PLAYER.setUp(path, new File(path).getName(), SCREEN_WINDOW_FULLSCREEN);
        LIST_PLAYER.startVideo();
        LIST_PLAYER.startWindowFullscreen();
    }
}
