package app.model;

/**
 * One video of a YouTube playlist: its video id, title and thumbnail URL.
 */
public class PlaylistItem {
    private final String id;
    private final String title;
    private final String thumbnail;

    public PlaylistItem(String id, String title, String thumbnail) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
