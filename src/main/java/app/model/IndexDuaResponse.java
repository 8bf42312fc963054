/*
 * Gson reads the data array into DuaRecord objects; getData returns null when the key is missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of hang_atkj_api/index_dua.php. */
public class IndexDuaResponse {
    @SerializedName("data")
    private List<DuaRecord> data;

    public List<DuaRecord> getData() {
        return data;
    }
}
