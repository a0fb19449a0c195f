/*
 * One folder entry of the video list: a folder name and that folder's videos, filled by the
 * MediaStore grouping. The setters keep the given list object.
 */
package soltevio.indianmxplayer;

import java.util.ArrayList;

public class ModelVideo {
    String folder;

    ArrayList<VideosClass> videosClassArrayList;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public ArrayList<VideosClass> getVideosClassArrayList() {
        return videosClassArrayList;
    }

    public void setVideosClassArrayList(ArrayList<VideosClass> videosClassArrayList) {
        this.videosClassArrayList = videosClassArrayList;
    }
}
