/*
 * Room entity for the HashTagFavorite table, with one row per category id plus a creation time and
 * a free-form payload string.
 */
package pl.ralvobex.data.video;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "HashTagFavorite")
public class HashTagFavorite {
    @PrimaryKey
    @NonNull
    public int cat_id;
    public long created_time;
    public String payload;

    public HashTagFavorite(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public long getCreated_time() {
        return created_time;
    }

    public String getPayload() {
        return payload;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }


}
