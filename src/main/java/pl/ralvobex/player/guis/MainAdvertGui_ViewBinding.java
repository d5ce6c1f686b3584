/*
 * Fills the seven view fields of a MainAdvertGui by looking each id up under a source view, and
 * clears them again in unbind. Binding must happen before the GUI's getters are used. After unbind
 * the fields are null, and a second unbind throws.
 */
package pl.ralvobex.player.guis;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ralvobex.view.widget.PlayerImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class MainAdvertGui_ViewBinding implements Unbinder {
	public MainAdvertGui target;

	@UiThread
	public MainAdvertGui_ViewBinding(MainAdvertGui target) {
		// Uses the GUI itself as the root view to search for its children.
		this(target, target);
	}

	@UiThread
	public MainAdvertGui_ViewBinding(MainAdvertGui target, View source) {
		this.target = target;

		// The lookup throws if the id is missing or the view has another type, and the quoted
		// field name appears in that error.
		target.rlVolume = Utils.findRequiredViewAsType(source, R.id.rl_volume, "field 'rlVolume'", RelativeLayout.class);
		target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlayPause'", PlayerImageView.class);
		target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", PlayerImageView.class);
		target.rlSandbox = Utils.findRequiredViewAsType(source, R.id.rl_sandBox, "field 'rlSandbox'", RelativeLayout.class);
		target.rlZoom = Utils.findRequiredViewAsType(source, R.id.rl_zoom, "field 'rlZoom'", RelativeLayout.class);
		target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_guiBottom, "field 'rlBottomBar'", RelativeLayout.class);
		target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MainAdvertGui target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Target is cleared before the fields, so a second call hits the check above.
		this.target = null;

		target.rlVolume = null;
		target.ivPlayPause = null;
		target.ivVolume = null;
		target.rlSandbox = null;
		target.rlZoom = null;
		target.rlBottomBar = null;
		target.rlBack = null;
	}
}
