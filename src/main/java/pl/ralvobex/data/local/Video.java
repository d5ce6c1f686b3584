/*
 * Room entity for table "video" that records an int time_played value and a short link for each
 * vodId.
 */
package pl.ralvobex.data.local;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "video")
@SuppressWarnings("unused")
public class Video {
    @NonNull
    @PrimaryKey
    public String vodId;

    @ColumnInfo(name = "time_played")
    public int timePlayed = 0;

    @ColumnInfo(name = "short_link")
    public String shortLink = "";

    @Ignore
    public Video(){
    }

    public Video(@NonNull String vodId, int timePlayed, String shortLink) {
        this.vodId = vodId;
        this.timePlayed = timePlayed;
        this.shortLink = shortLink;
    }

    public String getShortLink() {
        return shortLink;
    }

    public int getTimePlayed() {
        return timePlayed;
    }

    public String getVodId() {
        return vodId;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public void setTimePlayed(int timePlayed) {
        this.timePlayed = timePlayed;
    }

    public void setVodId(@NonNull String vodId) {
        this.vodId = vodId;
    }
}
