/*
 * Looks up each control of the player layout under a root view, stores the typed views in fields
 * of the DefaultPlayerUIController target, and gives the clickable ones debouncing click listeners
 * that all forward to the target's single onClick method. The constructor does every lookup at
 * once, and Butter Knife's Utils throws at bind time if a required id is absent or has the wrong
 * type. Each view that gets a listener is also kept in a field of this object, so unbind can
 * detach the listener later. unbind clears the target's view fields and those listeners, and may
 * run only once per binding.
 */
package pl.ralvobex.youtube.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import pl.ralvobex.view.widget.PlayerImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class DefaultPlayerUIController_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind sets it to null so that a second
   * call is detected and rejected.
   */
  private DefaultPlayerUIController target;

  /**
   * Ten fields like this one, one per clickable control, remember the view that received a
   * listener so unbind can remove it. This includes zoom, back and volume, for which no field of
   * the target is set here.
   */
  private View rlOptionsView;

  private View ivCloseView;

  private View ivPlayView;

  private View rlPanelView;

  private View ivPrevView;

  private View ivNextView;

  private View rlShareView;

  private View ivZoomView;

  private View rlBackView;

  private View rlVolumeView;

  /**
   * Must run on the UI thread with a source whose hierarchy contains every id used below. The
   * string passed with each lookup names the field or method, so a missing or mistyped view is
   * reported by that name.
   */
  @UiThread
  public DefaultPlayerUIController_ViewBinding(final DefaultPlayerUIController target,
      View source) {
    this.target = target;

    // Reused for each clickable control: the view is found, cast into the target's field,
    // remembered locally and then given a listener.
    View view;
    target.llQuality = Utils.findRequiredViewAsType(source, R.id.ll_quality, "field 'llQuality'", LinearLayout.class);
    target.rlShareOption = Utils.findRequiredViewAsType(source, R.id.rl_shareOption, "field 'rlShareOption'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_options, "field 'rlOptions' and method 'onClick'");
    target.rlOptions = Utils.castView(view, R.id.rl_options, "field 'rlOptions'", RelativeLayout.class);
    rlOptionsView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. The clicked view is passed through
    // so that the one onClick can tell the controls apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svInfo = Utils.findRequiredViewAsType(source, R.id.sv_info, "field 'svInfo'", ScrollView.class);
    target.llFontSize = Utils.findRequiredViewAsType(source, R.id.ll_fontSize, "field 'llFontSize'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvShare = Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rvShare'", RecyclerView.class);
    // skvLoading takes the spinner whose id is skv_share.
    target.skvLoading = Utils.findRequiredViewAsType(source, R.id.skv_share, "field 'skvLoading'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlayPauseButton' and method 'onClick'");
    target.ivPlayPauseButton = Utils.castView(view, R.id.iv_play, "field 'ivPlayPauseButton'", PlayerImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached to the volume icon itself; volume clicks arrive through the
    // rl_volume container bound further down.
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", PlayerImageView.class);
    target.tvVideoCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_playedTime, "field 'tvVideoCurrentTime'", TextView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_lengthTime, "field 'tvVideoDuration'", TextView.class);
    target.rlControlsRoot = Utils.findRequiredViewAsType(source, R.id.rl_rootControl, "field 'rlControlsRoot'", RelativeLayout.class);
    target.sbVideo = Utils.findRequiredViewAsType(source, R.id.sb_video, "field 'sbVideo'", SeekBar.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_videoTitle, "field 'tvVideoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_panel, "field 'rlPanel' and method 'onClick'");
    // rlPanel is stored as a plain View, so no cast step is needed here.
    target.rlPanel = view;
    rlPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSubFont = Utils.findRequiredViewAsType(source, R.id.rl_subFont, "field 'rlSubFont'", RelativeLayout.class);
    target.rlSubTitle = Utils.findRequiredViewAsType(source, R.id.rl_sub, "field 'rlSubTitle'", RelativeLayout.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.rlQuality = Utils.findRequiredViewAsType(source, R.id.rl_quality, "field 'rlQuality'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_prev, "field 'ivPrev' and method 'onClick'");
    target.ivPrev = Utils.castView(view, R.id.iv_prev, "field 'ivPrev'", PlayerImageView.class);
    ivPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", PlayerImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Zoom, back and volume only receive listeners. Because no target field is set for them,
    // onClick can reach them only through its View argument.
    view = Utils.findRequiredView(source, R.id.iv_zoom, "method 'onClick'");
    ivZoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_volume, "method 'onClick'");
    rlVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultPlayerUIController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any field is cleared, so the guard above rejects a repeated call even if a
    // later step throws.
    this.target = null;

    target.llQuality = null;
    target.rlShareOption = null;
    target.rlOptions = null;
    target.svInfo = null;
    target.llFontSize = null;
    target.ivClose = null;
    target.rvShare = null;
    target.skvLoading = null;
    target.ivPlayPauseButton = null;
    target.ivVolume = null;
    target.tvVideoCurrentTime = null;
    target.tvVideoDuration = null;
    target.rlControlsRoot = null;
    target.sbVideo = null;
    target.tvVideoTitle = null;
    target.rlPanel = null;
    target.rlSubFont = null;
    target.rlSubTitle = null;
    target.rlInfo = null;
    target.rlQuality = null;
    target.ivPrev = null;
    target.ivNext = null;
    target.rlTitle = null;
    target.rlShare = null;

    // Each anonymous listener captures target, so any listener left in place would keep the
    // controller reachable from a view that is still alive.
    rlOptionsView.setOnClickListener(null);
    rlOptionsView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    rlPanelView.setOnClickListener(null);
    rlPanelView = null;
    ivPrevView.setOnClickListener(null);
    ivPrevView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    ivZoomView.setOnClickListener(null);
    ivZoomView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlVolumeView.setOnClickListener(null);
    rlVolumeView = null;
  }
}
