/*
 * Data holder with a getter and setter per field. All values are Strings, so duration and size
 * arrive already formatted, and nothing is checked or parsed here.
 */
package soltevio.indianmxplayer;

/**
 * One video: its path, resolution, formatted duration and size, and the folder it lies in.
 */
public class VideosClass {
    /**
     * Fields are package-private, so classes in this package can also set them directly, bypassing
     * the setters.
     */
    String path;

    String resolution;

    String duration;

    String videoSize;

    String folderPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
