/*
 * Shows a bottom popup menu just like the first variant, but inflated from webview_more_layout2.
 * show saves the parent, dims it to half opacity and places the full-width popup at the bottom.
 * The dismiss listener restores full opacity each time the popup closes, whether through cancel, a
 * touch outside or hide. Clicks on the direct children of linear_container go to one listener,
 * which receives the clicked view, its id and the child's index. isExist returns the isLoading
 * flag, which show sets and cancel or hide clears.
 */
package com.ui.web;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.R;

public class OtherWebPopWindow2 {
	PopupWindow window;
	View parentView;
	LinearLayout linear_container;
	Context mContext;
	boolean isLoading = false;
	
	public OtherWebPopWindow2(Context context){
		this.mContext = context;
		initBasicView();
	}
	
	private void initBasicView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.webview_more_layout2, null);
		linear_container = (LinearLayout)view.findViewById(R.id.linear_container);
		// Matches the parent's width and wraps its content's height, so the popup reads as a sheet
		// at the bottom of the screen.
		window = new PopupWindow(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		window.setContentView(view);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.share_enter);
		window.setBackgroundDrawable(null);
		window.getContentView().setOnClickListener(null);
		// parentView is the view last passed to show, dimmed there and returned to full opacity
		// here.
		window.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				parentView.setAlpha(1.0f);
			}
		});
		
		TextView cancel = (TextView) view.findViewById(R.id.text_cancel);
		// Dismissing here also runs the dismiss listener above, so the parent is no longer dimmed.
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();	
				isLoading = false;
			}
		});
	}	
	
	public interface OnItemClickListener{
		public void onItemClick(View v,int viewId,int position);
	}
	
	/**
	 * The listener is attached to each child that exists now, and the loop index is passed as
	 * position.
	 */
	public void setOnItemClickListener(final SharePopWindow.OnItemClickListener listener){
		for (int i = 0; i < linear_container.getChildCount(); i++) {
			final int position = i;
			linear_container.getChildAt(i).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onItemClick(v, v.getId(), position);
				}
			});
		}
	}


	 
	/**
	 * When parent is null the flag is still set, but the popup is not shown and nothing is dimmed.
	 */
	public void show(View parent) {
		isLoading = true;
		this.parentView = parent;
		window.setBackgroundDrawable(null);
		if (parent != null) {
			this.parentView.setAlpha(0.5f);
			window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * True from show until cancel or hide clears it.
	 */
	public boolean isExist(){
		return isLoading;
	}
	
	public void hide(){
		window.dismiss();
		isLoading = false;
	}

}
