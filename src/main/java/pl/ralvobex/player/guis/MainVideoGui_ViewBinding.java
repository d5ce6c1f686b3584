/*
 * Connects a MainVideoGui to the views of its layout. The constructor looks up each view by id
 * under a root view, stores it in the matching target field, and gives eleven of them a click
 * listener that forwards to target.onClick. The views that get listeners are also kept in this
 * object's own fields, because unbind needs them after the target's fields are cleared. Build one
 * instance per target and call unbind once; after that neither the target nor this binding holds
 * view references.
 */
package pl.ralvobex.player.guis;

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

import pl.ralvobex.view.widget.CustomImageView;
import pl.ralvobex.view.widget.PlayerImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Implements Butter Knife's Unbinder, so the owner can hold it as an Unbinder and release the
 * bindings without knowing the concrete class.
 */
public class MainVideoGui_ViewBinding implements Unbinder {
  /**
   * The bound GUI; it is non-null from construction until unbind, and unbind uses a null here to
   * detect a second call.
   */
  public MainVideoGui target;

  /**
   * closeView through prevView hold the views that received click listeners, so unbind can detach
   * each listener. Four of them (info, quality, next, prev) have no field on the target.
   */
  public View closeView;

  public View minusView;

  public View plusView;

  public View optionsView;

  public View subTitleView;

  public View fontView;

  public View shareView;

  public View infoView;

  public View qualityView;

  public View nextView;

  public View prevView;

  /**
   * Searches the target's own hierarchy, which works because MainVideoGui is itself a View; the
   * two-argument form takes a different root.
   */
  @UiThread
  public MainVideoGui_ViewBinding(MainVideoGui target) {
    this(target, target);
  }

  @UiThread
  public MainVideoGui_ViewBinding(final MainVideoGui target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step and is used for views that
    // only need a field.
    target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlayPause'", PlayerImageView.class);
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", PlayerImageView.class);
    target.tvPlayingPosition = Utils.findRequiredViewAsType(source, R.id.tv_playedTime, "field 'tvPlayingPosition'", TextView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_lengthTime, "field 'tvVideoTime'", TextView.class);
    target.rlSandbox = Utils.findRequiredViewAsType(source, R.id.rl_sandBox, "field 'rlSandbox'", RelativeLayout.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_video, "field 'sbProgress'", SeekBar.class);
    target.rlMidScrollLayout = Utils.findRequiredViewAsType(source, R.id.rl_midScrollSeekBarVideo, "field 'rlMidScrollLayout'", RelativeLayout.class);
    target.rlZoom = Utils.findRequiredViewAsType(source, R.id.rl_zoom, "field 'rlZoom'", RelativeLayout.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_guiBottom, "field 'rlBottomBar'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_guiTop, "field 'llTop'", LinearLayout.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tv_quality, "field 'tvQuality'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_videoTitleInfo, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvDescription'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_videoTitle, "field 'tvVideoTitle'", TextView.class);
    target.ivAge = Utils.findRequiredViewAsType(source, R.id.iv_age, "field 'ivAge'", ImageView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercent'", TextView.class);
    target.tvSample = Utils.findRequiredViewAsType(source, R.id.tv_sample, "field 'tvSample'", TextView.class);
    // Views that need both a field and a click handler are found untyped first and cast separately
    // for the field. The raw View is kept so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    // All eleven listeners call the same target.onClick, so that method must branch on v's id. The
    // debouncing base ignores any further debounced click until the current one has been handled,
    // so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_minus and iv_plus must be CustomImageView, while iv_close only needs to be an ImageView;
    // castView throws if the inflated view has another class.
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'ivMinus' and method 'onClick'");
    target.ivMinus = Utils.castView(view, R.id.iv_minus, "field 'ivMinus'", CustomImageView.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_plus, "field 'ivPlus' and method 'onClick'");
    target.ivPlus = Utils.castView(view, R.id.iv_plus, "field 'ivPlus'", CustomImageView.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_options, "field 'rlOptions' and method 'onClick'");
    target.rlOptions = Utils.castView(view, R.id.rl_options, "field 'rlOptions'", RelativeLayout.class);
    optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here to ivPrev, the views get fields only, and nothing in this binding listens on them.
    target.rlVolume = Utils.findRequiredViewAsType(source, R.id.rl_volume, "field 'rlVolume'", RelativeLayout.class);
    target.llFontSize = Utils.findRequiredViewAsType(source, R.id.ll_fontSize, "field 'llFontSize'", LinearLayout.class);
    target.svInfo = Utils.findRequiredViewAsType(source, R.id.sv_info, "field 'svInfo'", ScrollView.class);
    target.ivSubtitle = Utils.findRequiredViewAsType(source, R.id.iv_subtitle, "field 'ivSubtitle'", PlayerImageView.class);
    target.llPlayPause = Utils.findRequiredViewAsType(source, R.id.ll_playPause, "field 'llPlayPause'", LinearLayout.class);
    target.llQuality = Utils.findRequiredViewAsType(source, R.id.ll_quality, "field 'llQuality'", LinearLayout.class);
    target.rlShareOption = Utils.findRequiredViewAsType(source, R.id.rl_shareOption, "field 'rlShareOption'", RelativeLayout.class);
    target.rvQuality = Utils.findRequiredViewAsType(source, R.id.rv_quality, "field 'rvQuality'", RecyclerView.class);
    target.rvShare = Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rvShare'", RecyclerView.class);
    // The field skvLoading is bound to the id skv_share, so its name and its id differ.
    target.skvLoading = Utils.findRequiredViewAsType(source, R.id.skv_share, "field 'skvLoading'", SpinKitView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", PlayerImageView.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.iv_prev, "field 'ivPrev'", PlayerImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sub, "field 'rlSubTitle' and method 'onClick'");
    target.rlSubTitle = Utils.castView(view, R.id.rl_sub, "field 'rlSubTitle'", RelativeLayout.class);
    subTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_subFont, "field 'rlFont' and method 'onClick'");
    target.rlFont = Utils.castView(view, R.id.rl_subFont, "field 'rlFont'", RelativeLayout.class);
    fontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    // rlAge is kept as a plain View, so no cast is made and any view type under rl_age is
    // accepted.
    target.rlAge = Utils.findRequiredView(source, R.id.rl_age, "field 'rlAge'");
    // rl_info, rl_quality, rl_next and rl_prev get listeners only, because the target has no field
    // for them. The quality listener sits on rl_quality, not on ll_quality or tv_quality bound
    // above.
    view = Utils.findRequiredView(source, R.id.rl_info, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_quality, "method 'onClick'");
    qualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_prev, "method 'onClick'");
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and clears the field before any other work, so a second call fails
    // at the check below instead of clearing fields twice.
    MainVideoGui target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the GUI object stops referencing the inflated
    // views.
    target.ivPlayPause = null;
    target.ivVolume = null;
    target.tvPlayingPosition = null;
    target.tvVideoTime = null;
    target.rlSandbox = null;
    target.sbProgress = null;
    target.rlMidScrollLayout = null;
    target.rlZoom = null;
    target.rlBottomBar = null;
    target.llTop = null;
    target.tvQuality = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvDate = null;
    target.tvVideoTitle = null;
    target.ivAge = null;
    target.tvPercent = null;
    target.tvSample = null;
    target.ivClose = null;
    target.ivMinus = null;
    target.ivPlus = null;
    target.rlOptions = null;
    target.rlVolume = null;
    target.llFontSize = null;
    target.svInfo = null;
    target.ivSubtitle = null;
    target.llPlayPause = null;
    target.llQuality = null;
    target.rlShareOption = null;
    target.rvQuality = null;
    target.rvShare = null;
    target.skvLoading = null;
    target.rlBack = null;
    target.ivNext = null;
    target.ivPrev = null;
    target.rlSubTitle = null;
    target.rlFont = null;
    target.rlTitle = null;
    target.rlShare = null;
    target.llDate = null;
    target.rlAge = null;

    // Detaching the listeners matters because each anonymous listener captures target. A view that
    // outlives this binding would otherwise keep the GUI reachable and could still deliver clicks
    // to it.
    closeView.setOnClickListener(null);
    closeView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
    subTitleView.setOnClickListener(null);
    subTitleView = null;
    fontView.setOnClickListener(null);
    fontView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    qualityView.setOnClickListener(null);
    qualityView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    prevView.setOnClickListener(null);
    prevView = null;
  }
}
