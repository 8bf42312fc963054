/*
 * Mutable holder of a title, image, id and rate; getName and getImageUrl are second names for
 * title and image.
 */
package app.model;

public class SimpleItem {
    private String title;
    private String image;
    private String id;
	private String rate;

	/**
	 * No constructor sets fields, so each getter returns null until the matching setter runs.
	 */
	public String getId() {
		return this.id;
	}

    public String getRate() {
        return rate;
    }

    public String getImage() {
		return this.image;
	}

	public String getTitle() {
		return this.title;
	}

	public String getName() {
		return this.title;
	}

	public String getImageUrl() {
		return this.image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(int index) {

	}
}
