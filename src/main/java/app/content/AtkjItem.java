package app.content;

/**
 * One ATKJ recording: its title, the audio file name on the server, and its date text.
 */
public class AtkjItem {
    private String title;
    private String url;
    private String date;

    public AtkjItem(String title, String url, String date) {
        this.title = title;
        this.url = url;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}
