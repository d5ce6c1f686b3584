/*
 * Wires the twenty views of the like/dislike question row onto the holder. They are the question
 * text, the two thumb images, the voting and result panels, several count and percent labels,
 * circle images, the category label and the background image. VideoAdapter's like binding switches
 * between the voting panel and the result panel and fills these labels, so every id here must
 * exist in the row layout. unbind releases the same twenty references in the same order.
 */
package pl.ralvobex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class VideoAdapter$QuestionLikeViewHolder_ViewBinding implements Unbinder {
    public VideoAdapter.QuestionLikeViewHolder target;

    /**
     * Must run on the main thread. A missing id or a view of another type throws with the quoted
     * field name, and the fields assigned before it stay set, leaving the holder partly filled.
     */
    @UiThread
    public VideoAdapter$QuestionLikeViewHolder_ViewBinding(VideoAdapter.QuestionLikeViewHolder target, View source) {
        this.target = target;

        target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'txtQuestion'", TextView.class);
        target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
        target.imgDisLike = Utils.findRequiredViewAsType(source, R.id.img_dislike, "field 'imgDisLike'", ImageView.class);
        // The result and voting panels are looked up without a type, since the adapter only
        // toggles their visibility.
        target.llLikesResult = Utils.findRequiredView(source, R.id.ll_likes_result, "field 'llLikesResult'");
        target.llLikes = Utils.findRequiredView(source, R.id.ll_likes, "field 'llLikes'");
        target.txtLike = Utils.findRequiredViewAsType(source, R.id.txt_like, "field 'txtLike'", TextView.class);
        target.txtDislike = Utils.findRequiredViewAsType(source, R.id.txt_dislike, "field 'txtDislike'", TextView.class);
        target.llAds = Utils.findRequiredView(source, R.id.ll_ads, "field 'llAds'");
        // VideoAdapter only recolours these numbered like and dislike labels; it never sets text
        // on them.
        target.txtLike1 = Utils.findRequiredViewAsType(source, R.id.txt_like1, "field 'txtLike1'", TextView.class);
        target.txtDislike1 = Utils.findRequiredViewAsType(source, R.id.txt_dislike1, "field 'txtDislike1'", TextView.class);
        target.txtLike2 = Utils.findRequiredViewAsType(source, R.id.txt_like2, "field 'txtLike2'", TextView.class);
        target.txtDislike2 = Utils.findRequiredViewAsType(source, R.id.txt_dislike2, "field 'txtDislike2'", TextView.class);
        target.txtPerDiskLike = Utils.findRequiredViewAsType(source, R.id.txt_per_dislike, "field 'txtPerDiskLike'", TextView.class);
        target.txtPerLike = Utils.findRequiredViewAsType(source, R.id.txt_per_like, "field 'txtPerLike'", TextView.class);
        target.imgCbg1 = Utils.findRequiredViewAsType(source, R.id.img_cbg1, "field 'imgCbg1'", ImageView.class);
        target.imgCbg2 = Utils.findRequiredViewAsType(source, R.id.img_cbg2, "field 'imgCbg2'", ImageView.class);
        // The two circle outlines and the two filled circles above get fixed drawables each time
        // the adapter binds the row.
        target.imgCleft = Utils.findRequiredViewAsType(source, R.id.img_circle_left, "field 'imgCleft'", ImageView.class);
        target.imgCRight = Utils.findRequiredViewAsType(source, R.id.img_circle_right, "field 'imgCRight'", ImageView.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        target.imgQuestBg = Utils.findRequiredViewAsType(source, R.id.img_quest_bg, "field 'imgQuestBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAdapter.QuestionLikeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields, so a repeated unbind throws rather than clearing
        // twice.
        this.target = null;

        // Releasing each field means the holder no longer keeps the row's views alive.
        target.txtQuestion = null;
        target.imgLike = null;
        target.imgDisLike = null;
        target.llLikesResult = null;
        target.llLikes = null;
        target.txtLike = null;
        target.txtDislike = null;
        target.llAds = null;
        target.txtLike1 = null;
        target.txtDislike1 = null;
        target.txtLike2 = null;
        target.txtDislike2 = null;
        target.txtPerDiskLike = null;
        target.txtPerLike = null;
        target.imgCbg1 = null;
        target.imgCbg2 = null;
        target.imgCleft = null;
        target.imgCRight = null;
        target.tvCategory = null;
        target.imgQuestBg = null;
    }
}
