/*
 * Card for the next material: it inflates next_material_layout, fills the title, category and
 * background image from the GuiDef, and shows a seconds counter. Clicking the card calls the
 * stored close callback, while the close button only sets the card GONE. The counter updates only
 * after setClose has stored a callback.
 */
package pl.prinodex.fmcmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import pl.prinodex.flexidataadapter.media.uiobjects.GuiDef;

public class NextMaterialLayout extends RelativeLayout implements View.OnClickListener {

	public FmcLayout.CloseListener closeListener;
	public SimpleDraweeView background;
	public TextView counterView;
	public ImageButton closeButton;
	public TextView titleView;
	public TextView categoryView;
	public GuiDef guiDef;

	public NextMaterialLayout(Context context, GuiDef def) {
		super(context);
		this.guiDef = def;
		// With a null GuiDef nothing is inflated, so the child view fields stay null.
		if(guiDef != null)
		initView();
	}

	public OnClickListener closeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setVisibility(View.GONE);
		}
	};

	private void setViews(View root) {
		background = root.findViewById(R.id.next_material_background);
		counterView = root.findViewById(R.id.next_material_counter);
		closeButton = root.findViewById(R.id.next_material_close);
		titleView = root.findViewById(R.id.next_material_title);
		categoryView = root.findViewById(R.id.next_material_category);
		if(guiDef != null) {
			titleView.setText(guiDef.getTitle());
			categoryView.setText(guiDef.getCategory());
			// The image keeps the definition's width-to-height ratio; for example, 1920 by 1080
			// gives about 1.78.
			float width = (float) guiDef.getWidth()*1.0f;
			float height = (float) guiDef.getHeight()*1.0f;
			background.setAspectRatio(width/height);
			background.setImageURI(guiDef.getImageUrl());
		}
		closeButton.setOnClickListener(closeClickListener);
	}

	public NextMaterialLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NextMaterialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public final void initView() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.next_material_layout, this, false);
		setViews(root);
		addView(root);
		setOnClickListener(this);
	}

	public void setCounterText(long millisLeft) {
		// Ticks that arrive before setClose leave the counter text unchanged.
		if(closeListener == null) return;
		// Integer division gives whole seconds, e.g. 4999 becomes 4.
		String counterString = String.valueOf(millisLeft/1000);
		counterView.setText(String.format("%s %s", counterString, counterView.getContext().getString(R.string.seconds)));
	}

	public void hide(){
		// Hides only the counter, so the card itself stays visible; FmcMaterialsManager relies on
		// this when it checks visibility after the countdown.
		counterView.setVisibility(GONE);
	}

	public void setClose(FmcLayout.CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void passToNext() {
		if(closeListener != null) closeListener.onClose();
	}

	@Override
	public void onClick(View v) {
		if(closeListener != null) closeListener.onClose();
	}
}
