/*
 * Supplies a wrap-content popup placed just below an anchor view, and clears the anchor's selected
 * state when the popup is dismissed.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.AppUtils;

public class RuleCitizenPop implements PopContent {

	@Bind(R.id.dj)
	TextView mContent;

	private Context context;

	private PopupManager listener;

	private View anchorView;

	private int[] anchorLocation;

	public RuleCitizenPop(Context context, PopupManager listener, View anchorView) {
		this.context = context;
		this.listener = listener;
		this.anchorView = anchorView;
		// The anchor's screen position is captured only once, here, so getOffsetY uses this
		// snapshot even if the anchor moves later.
		anchorLocation = new int[2];
		this.anchorView.getLocationOnScreen(anchorLocation);
	}

	@Override
	public View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.bu, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDismiss() {
		if (anchorView != null) {
			anchorView.setSelected(false);
		}
	}

	@Override
	public int getOffsetX() {
		// The horizontal offset is a fixed 11dp, whatever the anchor's x position.
		return AppUtils.dpToPx(11);
	}

	@Override
	public int getOffsetY() {
		// The anchor's top edge plus its current height places the popup right below it; for
		// example, y 200 and height 48 give 248.
		return anchorLocation[1] + anchorView.getHeight();
	}

	@Override
	public int getSize() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getAnimationStyle() {
		return 0;
	}

	@Override
	public Drawable getBackground() {
		return new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
	}

	@Override
	public boolean isOutsideTouchable() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}
}
