/*
 * Abstract base for the player GUI shown while an advert plays. Its seven views are fields filled
 * by MainAdvertGui_ViewBinding, and the getters hand them to AbstractGui. Most playback callbacks
 * are left empty here, and getSeekBar returns null. A tap on the GUI asks the listener from
 * setGuiEventListener for the current advert, so that listener must be set before the first tap.
 */
package pl.ralvobex.player.guis;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import pl.prinodex.flexidata.sources.AdUtil;
import pl.prinodex.flexidata.sources.VideoAd;
import pl.prinodex.flexigui.FlexiGuiToPlayerEvents;
import pl.ralvobex.constants.EStatePlayer;
import pl.ralvobex.view.widget.PlayerImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public abstract class MainAdvertGui extends AbstractGui
{

	/*  Binded views   */
	@BindView(R.id.rl_volume) public RelativeLayout rlVolume;
	@BindView(R.id.iv_play) public PlayerImageView ivPlayPause;
	@BindView(R.id.iv_volume) public PlayerImageView ivVolume;
	@BindView(R.id.rl_sandBox) public RelativeLayout rlSandbox;
	@BindView(R.id.rl_zoom) public RelativeLayout rlZoom;
	@BindView(R.id.rl_guiBottom) public RelativeLayout rlBottomBar;
	@BindView(R.id.rl_back) public RelativeLayout rlBack;

	/**
	 * Passes null state, update callback and fragment to the full constructor.
	 */
	public MainAdvertGui(Context context)
	{
		this(context, null, null, null);
	}

	public MainAdvertGui(Context context, GuiState gState, IUpdateCallback updateCallback, Fragment fragment)
	{
		super(context, gState, updateCallback, fragment);

		// A tap on the advert GUI sends the advert's click hit and offers its page. While the
		// controls show, the sandbox over them takes the tap and hides them.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final VideoAd ad = mGuiEventListener.getCurrentVideoAd();
				// With no current advert the tap does nothing: no hit is sent and no dialog opens.
				if (ad == null) {
					return;
				}

				// The hit is sent before the dialog opens, so it counts whether or not the user
				// confirms.
				AdUtil.sendAdvertHit(ad.getOnClickedUrl());
				GuiUtils.showAdvertDialog(getContext(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the captured ad, so the page opened is the one current at tap time,
						// even if the advert has changed since.
						AdUtil.proceedToWwW(ad.getUrl(), getContext());
					}
				});
			}
		});
	}

	@Override
	public void visibilityChanged(boolean show) { }

	@Override
	public int getBottomHeight()
	{
		// A measured height of 0 means the bar has not been measured yet, so it is measured
		// without limits to get its natural height; a bar that really is 0 high is measured again
		// on every call.
		if (rlBottomBar.getMeasuredHeight() == 0) {
			rlBottomBar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		}

		return rlBottomBar.getMeasuredHeight();
	}

	@Override
	public View getBackView() {
		return rlBack;
	}

	@Override
	public View getVolumeView() {
		return rlVolume;
	}

	@Override
	public PlayerImageView getVolumeButton() {
		return ivVolume;
	}

	@Override
	public PlayerImageView getPlayButton() {
		return ivPlayPause;
	}

	@Override
	public RelativeLayout getSandBox() {
		return rlSandbox;
	}

	@Override
	public RelativeLayout getZoomButton() {
		return rlZoom;
	}

	@Override
	public SeekBar getSeekBar() {
		// The advert GUI has no seek bar, so callers must handle null.
		return null;
	}

	@Override
	public void sandboxCleared() { }

	@Override
	public void updateQualities() { }

	@Override
	public void enableNextPrevVod(EStatePlayer state) { }

	@Override
	public void updateBufferPosition(long bufferEndPosition)
	{
		super.updateBufferPosition(bufferEndPosition);
	}

	@Override
	public void setupGuiVod(boolean isVOD)
	{

	}

	@Override
	public void setGuiEventListener(FlexiGuiToPlayerEvents mGuiEventListener) {
		// Stores the listener that the tap handler reads when it looks up the current advert.
		this.mGuiEventListener = mGuiEventListener;
	}
}
