/*
 * Shows a full-width share panel at the bottom of a parent view, dims that view to half opacity
 * while it is up, and restores full opacity when the popup closes. The constructor builds the
 * popup once. After that, show anchors it, and hide or the cancel text close it. Each child of the
 * container reports its clicks to one listener. The isLoading flag, read through isExist, follows
 * show and hide, and show stores parentView for the dismiss callback to use.
 */
package com.ui.web;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.R;

public class SharePopWindow {
	
	 PopupWindow window;
	 View parentView;
	 LinearLayout linear_container;
	 boolean isLoading = false;
	 Context mContext;
	 
	public SharePopWindow(Context context) {
		super();
		this.mContext = context;
		initBasicView();
	}
	
	private void initBasicView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.wechat_share_layout, null);
		linear_container = (LinearLayout) view.findViewById(R.id.linear_container);
		window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(view);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.share_enter);
		window.setBackgroundDrawable(null);
		window.getContentView().setOnClickListener(null);
		// Runs on every dismissal, including touches outside the popup, and dereferences
		// parentView, so the popup must first have been shown with a non-null view.
		window.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				parentView.setAlpha(1.0f);
			}
		});
		TextView text_cancel = (TextView)view.findViewById(R.id.text_cancel);
		text_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				window.dismiss();
				isLoading = false;
			}
		});
	}
	
	public void setOnItemClickListener(final OnItemClickListener listener){
		// Binds only the children present at this call; position is the child's index, so the
		// third child reports 2.
		for(int i = 0; i< linear_container.getChildCount(); i++){
			final int position = i;
			linear_container.getChildAt(i).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					listener.onItemClick(v, v.getId(), position);
				}
			});
		}
	}
	
	public interface OnItemClickListener{
		void onItemClick(View v, int id,  int position);
	}
	
	public boolean isExist(){
		return isLoading;
	}
	
	public void show(View parentView){
		// Set before the null check, so the flag is true even when parentView is null and nothing
		// is shown.
		isLoading = true;
		this.parentView = parentView;
		window.setBackgroundDrawable(null);
		if(parentView != null) {
			this.parentView.setAlpha(0.5f);
			window.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		}
	}
	
	public void hide(){
		isLoading = false;
		window.dismiss();
	}
}
