/*
 * Connects RePlayView to its inflated layout: ButterKnife.bind(this, view) in RePlayView.initViews
 * resolves to the two-argument constructor here. The constructor looks up each required view by
 * id, assigns the annotated fields of the target, and sends clicks on six views to the target's
 * single onClick. It keeps its own reference to each clickable view so unbind can remove those
 * listeners later. After unbind the target's view fields are null.
 */
package pl.ralvobex.player.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import pl.ralvobex.view.widget.CircleProgressBar;
import pl.ralvobex.view.widget.CustomImageView;
import pl.ralvobex.view.widget.PlayerImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RePlayView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target is how a second unbind call is detected.
   */
  public RePlayView target;

  /**
   * References kept only so unbind can take the click listeners off these views again.
   */
  public View nextView;

  public View prevView;

  public View autoPlayView;

  public View replayView;

  public View cancelView;

  public View backView;

  @UiThread
  public RePlayView_ViewBinding(RePlayView target) {
    // Uses the target view itself as the root to search for ids.
    this(target, target);
  }

  @UiThread
  public RePlayView_ViewBinding(final RePlayView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.llReplay = Utils.findRequiredViewAsType(source, R.id.ll_replay, "field 'llReplay'", LinearLayout.class);
    target.llAutoPlay = Utils.findRequiredViewAsType(source, R.id.ll_autoPlay, "field 'llAutoPlay'", LinearLayout.class);
    // One lookup serves both the ivNext field and the click handler, so the id is checked once for
    // both roles.
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", PlayerImageView.class);
    nextView = view;
    // The debouncing listener ignores clicks that come in quick succession, which keeps one tap
    // from running onNextVod or onReplay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_prev, "field 'ivPrev' and method 'onClick'");
    target.ivPrev = Utils.castView(view, R.id.iv_prev, "field 'ivPrev'", PlayerImageView.class);
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.cpAutoPlay = Utils.findRequiredViewAsType(source, R.id.cp_autoPlay, "field 'cpAutoPlay'", CircleProgressBar.class);
    target.ivNextVod = Utils.findRequiredViewAsType(source, R.id.iv_nextVod, "field 'ivNextVod'", SimpleDraweeView.class);
    target.tvNextVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_nextVideoTitle, "field 'tvNextVideoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_autoPlay, "field 'ivAutoPlay' and method 'onClick'");
    target.ivAutoPlay = Utils.castView(view, R.id.iv_autoPlay, "field 'ivAutoPlay'", CustomImageView.class);
    autoPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Only the click handler is bound for replay, cancel and back; RePlayView has no fields for
    // these views.
    view = Utils.findRequiredView(source, R.id.iv_replay, "method 'onClick'");
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RePlayView target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llReplay = null;
    target.llAutoPlay = null;
    target.ivNext = null;
    target.ivPrev = null;
    target.cpAutoPlay = null;
    target.ivNextVod = null;
    target.tvNextVideoTitle = null;
    target.ivAutoPlay = null;
    target.tvCancel = null;

    // Removing the listeners stops clicks from reaching the target after its fields have been
    // cleared.
    nextView.setOnClickListener(null);
    nextView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    autoPlayView.setOnClickListener(null);
    autoPlayView = null;
    replayView.setOnClickListener(null);
    replayView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
