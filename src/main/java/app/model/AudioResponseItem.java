/*
 * Gson fields for one recording, with file_name mapped to fileName; the three values match
 * AudioTabel's TITLE, FILE_NAME and DESCRIPTION columns.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/** One recording in the ATKJ list reply. */
public class AudioResponseItem {
    @SerializedName("title")
    private String title;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDescription() {
        return description;
    }
}
