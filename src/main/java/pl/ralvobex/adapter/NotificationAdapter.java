/*
 * Shows notifications from a list the caller owns. Each bind fills the title, content and
 * formatted time, then replaces the row's two click listeners with ones tied to that notification.
 * Last, it passes the row to ViewGroupUtil.scaleUp with the default FontManager scale. The adapter
 * never changes the list itself. Removing an item after a delete tap and notifying the adapter are
 * left to the caller.
 */
package pl.ralvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import java.util.ArrayList;

import pl.ralvobex.data.notification.Notification;
import pl.ralvobex.interfaces.INotificationListener;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Inbox rows over the caller's list (kept by reference): title, text and time; a tap on the row
 * or on its delete icon goes to the INotificationListener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Kept by reference, so the caller's additions and removals need a matching notify call.
     */
    public ArrayList<Notification> notifications;
    /**
     * Used without a null check on every tap, so it must be non-null.
     */
    public INotificationListener listener;

    public NotificationAdapter(ArrayList<Notification> notifications, INotificationListener listener) {
        this.notifications = notifications;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        final Notification notification = notifications.get(position);
        holder.tvTitle.setText(notification.getTitle());
        holder.tvContent.setText(notification.getContent());
        // Formatting of the stored millisecond time is left to Utility, with the row's context.
        holder.tvTime.setText(Utility.millisToDateTime(holder.itemView.getContext(), notification.getTime()));
        // New listeners on each bind replace those of the item that last used this recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNotificationClickListener(notification);
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the notification; removing it from the list is done outside this
                // adapter.
                listener.onDeleteNotification(notification);
            }
        });
        // Runs on every bind, after the texts are set.
        ViewGroupUtil.scaleUp(holder.itemView, FontManager.getDefault().getScale());
    }

    /**
     * Finds its views directly rather than through BaseViewHolder.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvTime;
        public ImageView ivDelete;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
