/*
 * Mutable bean that carries one saved entry between the two databases and their callers.
 * getFavourites and getRecents fill only id, title, image and rate, so summary, source, thumbnail
 * and subtitle stay null unless a caller sets them.
 */
package app.model;

public class FavouriteRecord {
    private String id;
    private String title;
    private String image;
    private String summary;
    /**
     * rate is stored and returned as text; the databases read it with Cursor.getString.
     */
    private String rate;
	private String source;
    private String thumbnail;
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * id is a string here although both tables declare the column INTEGER; the cursor returns it
     * as text.
     */
    public String getId() {
            return id;
    }

    public String getImage() {
            return image;
    }
    public String getTitle() {
            return title;
    }
    public String getSummary() {
            return summary;
    }
	public String getSource() {
		return source;
	}
    public String getRate() {
            return rate;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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
    public void setSummary(String summary) {
            this.summary = summary;
    }
	public void setSource(String source) {
		this.source = source;
	}

    public void setRate(String rate) {
            this.rate = rate;
    }
}
