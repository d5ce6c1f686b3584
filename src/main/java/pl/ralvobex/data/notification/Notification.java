/*
 * Room row of one received push message: title, text, deep link and the time it was created. The
 * constructor stamps time with the current clock in milliseconds. id is left at 0, so Room assigns
 * the next key on insert.
 */
package pl.ralvobex.data.notification;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A received push message kept in the notifications inbox.
 */
@Entity(tableName = "notification")
public class Notification {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public long time;
    public String title;
    public String content;
    @ColumnInfo(name = "deep_link")
    public String deepLink;

    public Notification(String title, String content, String deepLink) {
        this.title = title;
        this.content = content;
        this.deepLink = deepLink;
        this.time = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
