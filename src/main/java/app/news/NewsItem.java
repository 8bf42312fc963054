/*
 * Mutable holder of a news entry's title, image, id and date, all as strings.
 */
package app.news;

public class NewsItem {

    private String title;
    private String image;
    private String id;
    private String date;

    /**
     * No constructor sets fields, so every getter returns null until its setter has run.
     */
    public String getId() {
        return this.id;
    }

    public String getImage() {
		return this.image;
	}

	public String getTitle() {
		return this.title;
	}

    public String getDate() {
        return this.date;
    }

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIndex(String index) {

	}

    public void setDate(String date) {
        this.date = date;
    }
}
