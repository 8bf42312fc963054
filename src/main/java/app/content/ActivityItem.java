/*
 * Holds one activity entry as seven strings: an id, a headline and an HTML body in two variants
 * each (the Id and En suffixes), a display image and a brochure image. The constructor sets every
 * field, and getters only read them; id has no getter and is used only by equals, hashCode and
 * toString. Equality and hashing both cover all seven fields, so two items built from the same
 * strings are equal and hash alike.
 */
package app.content;

import java.util.Objects;

public final class ActivityItem {
    private String id;
    private String headlineId;
    private String headlineEn;
    private String htmlContentId;
    private String htmlContentEn;
    private String displayImage;
    private String brochureImage;

    /**
     * Each parameter maps to the field in the same position; no argument is checked, so any field
     * may end up null.
     */
    public ActivityItem(String kegiatanId, String headline_id, String headline_en, String html_content_id, String html_content_en, String display_image, String brochure_image) {
        this.id = kegiatanId;
        this.headlineId = headline_id;
        this.headlineEn = headline_en;
        this.htmlContentId = html_content_id;
        this.htmlContentEn = html_content_en;
        this.displayImage = display_image;
        this.brochureImage = brochure_image;
    }

    public final String getBrochureImage() {
        return this.brochureImage;
    }

    public final String getDisplayImage() {
        return this.displayImage;
    }

    public final String getHeadlineEn() {
        return this.headlineEn;
    }

    public final String getHeadlineId() {
        return this.headlineId;
    }

    public final String getHtmlContentEn() {
        return this.htmlContentEn;
    }

    public final String getHtmlContentId() {
        return this.htmlContentId;
    }

    /**
     * Compares all seven fields with Objects.equals, so two nulls count as equal; the
     * same-reference check returns true early, and a null or non-ActivityItem argument gives
     * false.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ActivityItem) {
                ActivityItem activityItem = (ActivityItem) obj;
                return Objects.equals(this.id, activityItem.id) && Objects.equals(this.headlineId, activityItem.headlineId) && Objects.equals(this.headlineEn, activityItem.headlineEn) && Objects.equals(this.htmlContentId, activityItem.htmlContentId) && Objects.equals(this.htmlContentEn, activityItem.htmlContentEn) && Objects.equals(this.displayImage, activityItem.displayImage) && Objects.equals(this.brochureImage, activityItem.brochureImage);
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = 0;
        // Folds the fields in declaration order as h = (h + field hash) * 31, with null counting
        // as 0 and int overflow wrapping silently; the field set must stay the same as in equals.
        int hashCode = (this.id != null ? this.id.hashCode() : 0) * 31;
        int hashCode2 = (hashCode + (this.headlineId != null ? this.headlineId.hashCode() : 0)) * 31;
        int hashCode3 = (hashCode2 + (this.headlineEn != null ? this.headlineEn.hashCode() : 0)) * 31;
        int hashCode4 = (hashCode3 + (this.htmlContentId != null ? this.htmlContentId.hashCode() : 0)) * 31;
        int hashCode5 = (hashCode4 + (this.htmlContentEn != null ? this.htmlContentEn.hashCode() : 0)) * 31;
        int hashCode6 = (hashCode5 + (this.displayImage != null ? this.displayImage.hashCode() : 0)) * 31;
        if (this.brochureImage != null) {
            i = this.brochureImage.hashCode();
        }
        return hashCode6 + i;
    }

    public String toString() {
        return "ItemKegiatan(kegiatanId=" + this.id + ", headline_id=" + this.headlineId + ", headline_en=" + this.headlineEn + ", html_content_id=" + this.htmlContentId + ", html_content_en=" + this.htmlContentEn + ", display_image=" + this.displayImage + ", brochure_image=" + this.brochureImage + ")";
    }
}
