/*
 * Connects the fifteen views of a video card row to VideoViewHolder, including custom title,
 * description and progress widgets, and releases them on unbind. The adapter inflates three card
 * layouts and uses this one holder for all of them. Each of those layouts must therefore provide
 * every id here, with the listed view types, or construction throws.
 */
package pl.ralvobex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import pl.ralvobex.view.widget.CustomProgressBar;
import pl.ralvobex.view.widget.VideoDescriptionTextView;
import pl.ralvobex.view.widget.VideoTitleTextView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class VideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
    public VideoAdapter.VideoViewHolder target;

    @UiThread
    public VideoAdapter$VideoViewHolder_ViewBinding(VideoAdapter.VideoViewHolder target, View source) {
        this.target = target;

        // The thumbnail is a Fresco drawee view rather than a plain ImageView.
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", SimpleDraweeView.class);
        target.ivAge = Utils.findRequiredViewAsType(source, R.id.iv_age, "field 'ivAge'", ImageView.class);
        // Title, description and timer use the app's own widget classes, whose state methods the
        // adapter calls. A plain TextView under these ids would fail the type check.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", VideoTitleTextView.class);
        target.tvVidDes = Utils.findRequiredViewAsType(source, R.id.tv_vid_description, "field 'tvVidDes'", VideoDescriptionTextView.class);
        target.pbTimer = Utils.findRequiredViewAsType(source, R.id.pb_timer, "field 'pbTimer'", CustomProgressBar.class);
        target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
        target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        // The additional-info row and its label are shown for the start-time, starting-soon and
        // voted states, and hidden otherwise.
        target.llAdditional = Utils.findRequiredViewAsType(source, R.id.ll_additional, "field 'llAdditional'", LinearLayout.class);
        target.tvVodLength = Utils.findRequiredViewAsType(source, R.id.tv_additionalLength, "field 'tvVodLength'", TextView.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        target.imgCategory = Utils.findRequiredViewAsType(source, R.id.img_category, "field 'imgCategory'", ImageView.class);
        // The favourite and check icons are toggled on every bind, and the adapter always hides
        // the check icon.
        target.imgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'imgFav'", ImageView.class);
        target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
        target.imgBell = Utils.findRequiredViewAsType(source, R.id.img_bell, "field 'imgBell'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAdapter.VideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The null check guards against a second unbind on the same binding.
        this.target = null;

        target.ivThumbnail = null;
        target.ivAge = null;
        target.tvTitle = null;
        target.tvVidDes = null;
        target.pbTimer = null;
        target.llVideo = null;
        target.rlImage = null;
        target.llTitle = null;
        target.llAdditional = null;
        target.tvVodLength = null;
        target.tvCategory = null;
        target.imgCategory = null;
        target.imgFav = null;
        target.imgCheck = null;
        target.imgBell = null;
    }
}
