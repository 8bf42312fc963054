package app.news;

/**
 * One page of the article slider: the article id, its title, the image URL and the link it opens.
 */
public class SliderItem {

    private String id;
    private String title;
    private String image;
    private String link;

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImage() {
        return this.image;
    }

    public String getLink() {
        return this.link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
