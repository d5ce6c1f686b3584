package pl.ralvobex.data.local;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the name_day table: the names celebrated on one day ("dd.MM").
 */
@Entity(tableName = "name_day")
public class NameDay {
    @PrimaryKey
    public int id;
    public String day;
    public String content;

    public void setId(int id) {
        this.id = id;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
