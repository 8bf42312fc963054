/*
 * Read-only holder for one detail entry's id, title, image, description, category, date and url,
 * all set only by the constructor.
 */
package app.content;

public class DetailItem {
    private String id;
    private String title;
    private String image;
    private String description;
    private String category;
    private String date;
    private String url;

    /**
     * The time argument is stored as date and uri as url; the other parameters map to fields of
     * the same name, and none is checked for null.
     */
    public DetailItem(String id, String title, String image, String description, String category, String time, String uri) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.description = description;
        this.category = category;
        this.date = time;
        this.url = uri;
    }

    public String getImage() {
        return image;
    }
    public String getDate() {
        return date;
    }
    public String getDescription() {
        return description;
    }
    public String getCategory() {
        return category;
    }
    public String getUrl() {
        return url;
    }
    public String getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
}
