/*
 * Holds one article link as an id, title, image and url, all set by the constructor and read-only
 * afterwards; equality and hashing use all four fields and accept nulls.
 */
package app.content;

import java.util.Objects;

public final class ArticleItem {
    private String id;
    private String title;
    private String image;
    private String url;

    /**
     * Parameters map in order to id, title, image and url; nulls are kept as given.
     */
    public ArticleItem(String artikelId, String artikelJudul, String artikelGambar, String artikelUrl) {
        this.id = artikelId;
        this.title = artikelJudul;
        this.image = artikelGambar;
        this.url = artikelUrl;
    }

    /**
     * This is one of three getters that return the same title field, so a change to that field
     * shows in all of them.
     */
    public final String getHeading() {
        return title;
    }
    /**
     * Returns the same title as getTitle, under the name the article search reads.
     */
    public final String getJudul() {
        return title;
    }
    public final String getId() {
        return id;
    }
    public final String getTitle() {
        return title;
    }
    public final String getImage() {
        return image;
    }
    public final String getUrl() {
        return url;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ArticleItem) {
                ArticleItem articleItem = (ArticleItem) obj;
                return Objects.equals(this.id, articleItem.id) && Objects.equals(this.title, articleItem.title) && Objects.equals(this.image, articleItem.image) && Objects.equals(this.url, articleItem.url);
            }
            return false;
        }
        return true;
    }

    /**
     * Worked example: with id, title and image null and url "a", the running value stays 0 through
     * three multiplications by 31, and the result is "a".hashCode(), 97.
     */
    public int hashCode() {
        int i = 0;
        int hashCode = (this.id != null ? this.id.hashCode() : 0) * 31;
        int hashCode2 = (hashCode + (this.title != null ? this.title.hashCode() : 0)) * 31;
        int hashCode3 = (hashCode2 + (this.image != null ? this.image.hashCode() : 0)) * 31;
        if (this.url != null) {
            i = this.url.hashCode();
        }
        return hashCode3 + i;
    }

    public String toString() {
        return "ItemArtikel(artikelId=" + this.id + ", artikelJudul=" + this.title + ", artikelGambar=" + this.image + ", artikelUrl=" + this.url + ")";
    }
}
