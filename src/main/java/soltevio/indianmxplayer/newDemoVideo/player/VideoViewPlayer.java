/*
 * Subclasses cn.jzvd's standard player only to add a static goOnPlayOnPlay, which calls the
 * library's goOnPlayOnResume.
 */
package soltevio.indianmxplayer.newDemoVideo.player;

import android.content.Context;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The static player controls, cn.jzvd's own, with goOnPlayOnPlay beside them.
 */
public class VideoViewPlayer extends JZVideoPlayerStandard {

    public VideoViewPlayer(Context context) {
        super(context);
    }

    /**
     * Keeps the current video playing: a paused one resumes.
     */
    public static void goOnPlayOnPlay() {
        goOnPlayOnResume();
    }
}
