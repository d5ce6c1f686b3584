/*
 * Declares storage of notifications: plain insert and delete, a paged read ordered newest first by
 * time, and a wipe of the table.
 */
package pl.ralvobex.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

import pl.ralvobex.data.notification.Notification;

@Dao
public interface NotificationDao {
    /**
     * Insert aborts on conflict, so a duplicate key throws instead of replacing the stored row.
     */
    @Insert
    void insert(Notification Notification);

    @Delete
    void delete(Notification Notification);

    @Query("select * from notification ORDER BY time DESC limit :limit offset :offset")
    Maybe<List<Notification>> getNotifications(int limit,int offset);

    @Query("DELETE FROM notification")
    void nukeTable();
}
