/*
 * Defines a Room table row for a favorited video, keyed by video_id, so the table holds at most
 * one row per video id alongside a category id, a string payload and a creation time.
 */
package pl.ralvobex.data.video;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "VideoFavorite")
public class VideoFavorite implements Serializable {
    @PrimaryKey
    @NonNull
    public String video_id;
    public int category_id;
    public String payload;
    public long created_time;

    public VideoFavorite() {
        // Stamps the creation time in milliseconds since the epoch when constructed;
        // setCreated_time can overwrite it.
        this.created_time = System.currentTimeMillis();
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
