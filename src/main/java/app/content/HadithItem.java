/*
 * Holds one hadith as six strings: number, title, Arabic text, translation, commentary and audio,
 * all set by the constructor, with no setters afterwards. equals and hashCode both cover all six
 * fields and accept nulls, so they stay consistent with each other.
 */
package app.content;

import java.util.Objects;

public final class HadithItem {
    private String number;
    private String title;
    private String arabic;
    private String translation;
    private String commentary;
    private String audio;

    /**
     * Arguments map in order to number, title, arabic, translation, commentary and audio; the
     * number is kept as a string, not parsed.
     */
    public HadithItem(String hadithNum, String hadithTitle, String hadithArabic, String hadithTranslate, String hadithSyarh, String audio) {
        this.number = hadithNum;
        this.title = hadithTitle;
        this.arabic = hadithArabic;
        this.translation = hadithTranslate;
        this.commentary = hadithSyarh;
        this.audio = audio;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getArabic() {
        return this.arabic;
    }

    public final String getTranslation() {
        return this.translation;
    }

    public final String getCommentary() {
        return this.commentary;
    }

    /**
     * Compares field by field through Objects.equals, so null matches only null; audio takes part
     * too.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HadithItem) {
                HadithItem hadithItem = (HadithItem) obj;
                return Objects.equals(this.number, hadithItem.number) && Objects.equals(this.title, hadithItem.title) && Objects.equals(this.arabic, hadithItem.arabic) && Objects.equals(this.translation, hadithItem.translation) && Objects.equals(this.commentary, hadithItem.commentary) && Objects.equals(this.audio, hadithItem.audio);
            }
            return false;
        }
        return true;
    }

    public final String getAudio() {
        return this.audio;
    }

    /**
     * Accumulates h = (h + field hash) * 31 over the first five fields, then adds the audio hash
     * without multiplying it; a null field contributes 0, and overflow wraps.
     */
    public int hashCode() {
        int i = 0;
        int hashCode = (this.number != null ? this.number.hashCode() : 0) * 31;
        int hashCode2 = (hashCode + (this.title != null ? this.title.hashCode() : 0)) * 31;
        int hashCode3 = (hashCode2 + (this.arabic != null ? this.arabic.hashCode() : 0)) * 31;
        int hashCode4 = (hashCode3 + (this.translation != null ? this.translation.hashCode() : 0)) * 31;
        int hashCode5 = (hashCode4 + (this.commentary != null ? this.commentary.hashCode() : 0)) * 31;
        if (this.audio != null) {
            i = this.audio.hashCode();
        }
        return hashCode5 + i;
    }

    /**
     * Labels in the output use the constructor's parameter names, not the field names.
     */
    public String toString() {
        return "ItemHadith(hadithNum=" + this.number + ", hadithTitle=" + this.title + ", hadithArabic=" + this.arabic + ", hadithTranslate=" + this.translation + ", hadithSyarh=" + this.commentary + ", audio=" + this.audio + ")";
    }
}
