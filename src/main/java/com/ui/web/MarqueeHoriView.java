/*
 * Shows a strip of item cards, four per page, in a ViewFlipper that sits inside an inflated
 * marquee layout. Each list entry supplies the text for an "oilName" and a "price" TextView in its
 * card. Four or fewer items make one still page, padded with blank cells. Five or more make
 * several pages that slide in from the left and flip on their own. A null or empty list gives a
 * single page with a network message instead. The constructor builds the flipper, setTextArray
 * fills it, and after releaseResources no other method may be called, because the flipper field is
 * then null.
 */
package com.ui.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvaria.chongqingapp902978.R;

import java.util.List;
import java.util.Map;

public class MarqueeHoriView extends LinearLayout {
	/**
	 * Keeps the list last passed to setTextArray, but pages are built from it only once, so
	 * changing the list afterwards does not change what is shown.
	 */
	public List<Map<String, String>> mList;
	/**
	 * Holds one child page per group of four items. It is created in initBasicView and set to null
	 * by releaseResources.
	 */
	private ViewFlipper viewFlipper;
	private Context mContext;
	private View marqueeTextView;

	public MarqueeHoriView(Context context) {
		super(context);
		this.mContext = context;
		initBasicView();
	}

	public MarqueeHoriView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initBasicView();
	}

	/**
	 * Rebuilds every page at once. This relies on the flipper that both constructors create in
	 * initBasicView.
	 */
	public void setTextArray(List<Map<String, String>> array) {
		this.mList = array;
		initMarqueeView(array);
	}

	/**
	 * 初始化滚动栏界面
	 */
	private void initBasicView() {
		// Inflated with no root, so the layout params in the XML are dropped and the MATCH_PARENT
		// params below are used instead.
		marqueeTextView = LayoutInflater.from(mContext).inflate(
				R.layout.marquee_textview_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(marqueeTextView, params);
		viewFlipper = (ViewFlipper) marqueeTextView
				.findViewById(R.id.viewFlipper);
		// Pages enter and leave through these slide animations each time the flipper advances.
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.slide_in_left));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_right));
	}

	/**
	 * The index picks a page in flipper order, not an item. With 1 to 4 items only index 0 exists,
	 * and an index out of range gives null from getChildAt.
	 */
	public View getView(int index) {
		return viewFlipper.getChildAt(index);
	}

	private void initMarqueeView(List<Map<String, String>> list) {
		// Cleared first so that a repeat call replaces the old pages instead of adding to them.
		viewFlipper.removeAllViews();
		if (null != list && list.size() != 0) { // 标志位（判断list长度和空否）
			// All items fit on one page, so this page is built once with no flipping.
			if (list.size() <= 4) { // 如果list的长度是等于或小于4的
				LinearLayout ll = new LinearLayout(mContext);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				Map<String, String> info;
				for (int i = 0; i < list.size(); i++) {
					info = list.get(i);
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.latest_oil_price_item, null);
					v.setBackground(mContext.getResources().getDrawable(
							R.drawable.linear_cornner));
					TextView oilNoTv = (TextView) v
							.findViewById(R.id.text_latest_oilNo);
					TextView priceTv = (TextView) v
							.findViewById(R.id.text_latest_oilPrice);
					oilNoTv.setText(info.get("oilName"));
					priceTv.setText(info.get("price"));

					// Width 0 with weight 1 splits the row evenly, so each of the four cells gets
					// a quarter of the width.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							0, LayoutParams.MATCH_PARENT, 1.0f);// 用来规定单个view的长度
					// These margins are in pixels and are the same for every cell, real or blank.
					lp.setMargins(9, 11, 9, 11);
					ll.addView(v, lp);
				}
				// Pads the row to four cells: with 3 items one blank TextView is added, so the
				// real cards stay a quarter wide instead of stretching to thirds.
				for (int j = 0; j < 4 - list.size(); j++) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							0, LayoutParams.MATCH_PARENT, 1.0f);
					TextView tv1 = new TextView(getContext());
					lp.setMargins(9, 11, 9, 11);
					ll.addView(tv1, lp);
				}
				viewFlipper.addView(ll, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				// One page has nothing to flip to, and stopping here also halts flipping that an
				// earlier, longer list may have started.
				viewFlipper.stopFlipping();
			} else {
				// Integer division counts only the full pages: 10 items give 2 pages, holding
				// indices 0–3 and 4–7.
				int column = list.size() / 4; // 取整
				for (int i = 0; i < column; i++) {
					LinearLayout ll = new LinearLayout(mContext);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					// Page i takes items i*4 to i*4+3, which always exist because i stays below
					// size/4.
					for (int j = i * 4; j < (i * 4 + 4); j++) {
						Map<String, String> info = list.get(j);
						View v = LayoutInflater.from(mContext).inflate(
								R.layout.latest_oil_price_item, null);
						v.setBackground(mContext.getResources().getDrawable(
								R.drawable.linear_cornner));
						TextView oilNoTv = (TextView) v
								.findViewById(R.id.text_latest_oilNo);
						TextView priceTv = (TextView) v
								.findViewById(R.id.text_latest_oilPrice);
						// 对布局的油型号的textView设置
						// 对布局的价格的textVIew设置
						oilNoTv.setText(info.get("oilName"));
						priceTv.setText(info.get("price"));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								0, LayoutParams.MATCH_PARENT, 1.0f);// 用来规定单个view的长度
						lp.setMargins(9, 11, 9, 11);
						ll.addView(v, lp);
					}
					viewFlipper.addView(ll, new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
				}
				// 取余
				int len = list.size() % 4;
				// For 10 items len is 2, so a third page holds items 8 and 9 plus two blank cells.
				// For 8 items len is 0 and no extra page is made.
				if (len > 0) {
					LinearLayout ll = new LinearLayout(mContext);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					for (int i = list.size() - len; i < list.size(); i++) {
						Map<String, String> info = list.get(i);
						View v = LayoutInflater.from(mContext).inflate(
								R.layout.latest_oil_price_item, null);
						v.setBackground(mContext.getResources().getDrawable(
								R.drawable.linear_cornner));
						TextView oilNoTv = (TextView) v
								.findViewById(R.id.text_latest_oilNo);
						TextView priceTv = (TextView) v
								.findViewById(R.id.text_latest_oilPrice);
						// 对布局的油型号的textView设置
						// 对布局的价格的textVIew设置
						oilNoTv.setText(info.get("oilName"));
						priceTv.setText(info.get("price"));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								0, LayoutParams.MATCH_PARENT, 1.0f);
						lp.setMargins(9, 11, 9, 11);
						ll.addView(v, lp);
					}
					for (int j = 0; j < 4 - len; j++) {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								0, LayoutParams.MATCH_PARENT, 1.0f);
						TextView tv1 = new TextView(getContext());
						lp.setMargins(9, 11, 9, 11);
						ll.addView(tv1, lp);
					}

					viewFlipper.addView(ll, new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
				}
				// Five or more items always give at least two pages (5 gives one full page and one
				// with a single card), so the flipper cycles on its own.
				viewFlipper.startFlipping();
			}
		} else {
			// A null or empty list shows this message as the only page, centred in dark grey at
			// size 16.
			TextView tv = new TextView(getContext());
			tv.setText("无法获取数据，请检查网络连接");
			tv.setTextColor(Color.rgb(51, 51, 51));
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			viewFlipper.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * 释放资源
	 */
	public void releaseResources() {
		// Stops flipping and drops every page. The null checks make a second call do nothing.
		if (null != marqueeTextView) {
			if (null != viewFlipper) {
				viewFlipper.stopFlipping();
				viewFlipper.removeAllViews();
				viewFlipper = null;
			}
			marqueeTextView = null;
		}
	}

}
