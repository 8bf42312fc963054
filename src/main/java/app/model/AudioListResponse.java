/*
 * Gson fills items from the reply's array; getItems returns null, not an empty list, when the key
 * is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of hang_atkj_api/index.php. */
public class AudioListResponse {
    @SerializedName("items")
    private List<AudioResponseItem> items;

    public List<AudioResponseItem> getItems() {
        return items;
    }
}
