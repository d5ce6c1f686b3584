/*
 * RecyclerView adapter that lists share targets, each with an icon and an app name.
 * setShareUrlItems replaces both the list and the URL to share from one ShareItem. A row tap
 * passes the chosen item and that URL to IShareListener, and taps less than 300 ms apart are
 * dropped using one timestamp shared by all rows.
 */
package pl.ralvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;

import pl.ralvobex.data.local.ShareItem;
import pl.ralvobex.data.local.ShareUrlItem;
import pl.ralvobex.interfaces.IShareListener;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class AppShareAdapter extends RecyclerView.Adapter<AppShareAdapter.AppShareViewHolder> {

    public ArrayList<ShareUrlItem> shareUrlItems = new ArrayList<>();
    public IShareListener listener;
    /**
     * Starts at construction time, so taps within 300 ms of creating the adapter are also ignored.
     */
    public long lastClickTime = System.currentTimeMillis();
    /**
     * Sent with every tap; each call to setShareUrlItems overwrites it.
     */
    public String url = "";

    public AppShareAdapter(IShareListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return shareUrlItems.size();
    }

    public void setShareUrlItems(ShareItem shareUrlItems) {
        // The items are copied into the adapter's own list, so later changes to that list object
        // are not seen here.
        this.shareUrlItems.clear();
        this.shareUrlItems.addAll(shareUrlItems.getShareItems());
        notifyDataSetChanged();
        this.url = shareUrlItems.getUrl();
    }

    @Override
    public void onBindViewHolder(@NonNull final AppShareViewHolder holder, int position) {
        final ShareUrlItem shareUrlItem = shareUrlItems.get(position);
        holder.ivApp.setImageDrawable(shareUrlItem.getIcon());
        holder.tvApp.setText(shareUrlItem.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Example: taps at 1000 and 1200 ms; the second is dropped because 200 < 300, and
                // lastClickTime stays 1000, so a tap at 1300 passes.
                if (now - lastClickTime < 300)
                    return;
                lastClickTime = now;
                listener.onSharing(shareUrlItem, url);
            }
        });
    }

    @NonNull
    @Override
    public AppShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        return new AppShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_share, parent, false));
    }

    public class AppShareViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_app)
        public ImageView ivApp;
        @BindView(R.id.tv_app)
        public TextView tvApp;

        public AppShareViewHolder(View view) {
            super(view);
        }
    }
}
