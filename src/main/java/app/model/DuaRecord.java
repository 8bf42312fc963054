/*
 * Gson model for one dua. The _id and _en fields carry the Indonesian and English title and
 * translation, while the Arabic text, history and audio are shared by both languages. Its seven
 * fields line up one to one with DoaTabel's columns and with insertDua's parameters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/** One dua in the dua list reply, in both languages. */
public class DuaRecord {
    /**
     * title_id holds the Indonesian title, not a numeric key.
     */
    @SerializedName("title_id")
    private String titleId;
    @SerializedName("title_en")
    private String titleEn;
    @SerializedName("arabic")
    private String arabic;
    @SerializedName("translation_id")
    private String translationId;
    @SerializedName("translation_en")
    private String translationEn;
    @SerializedName("history")
    private String history;
    @SerializedName("audio")
    private String audio;

    public String getTitleId() {
        return titleId;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getArabic() {
        return arabic;
    }

    public String getTranslationId() {
        return translationId;
    }

    public String getTranslationEn() {
        return translationEn;
    }

    public String getHistory() {
        return history;
    }

    public String getAudio() {
        return audio;
    }
}
