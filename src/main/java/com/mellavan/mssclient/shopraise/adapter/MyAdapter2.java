/*
 * Feeds a pager from a fixed list of fragments, pairing each position with the category at the
 * same index of a parallel list. getItem fills in each fragment's arguments with that category's
 * id and the shared pull-in info. getPageTitle and getTabItemView read the same category's label
 * for the tab. The two lists must share one order, and the category list must be at least as long
 * as the fragment list.
 */
package com.mellavan.mssclient.shopraise.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.shopraise.bean.CategoryListBean;
import com.mellavan.mssclient.shopraise.fragment.DaoOilLIstFragment;

import java.util.List;

public class MyAdapter2 extends FragmentPagerAdapter {
    List<Fragment> list;
    Context mContext;
    List<CategoryListBean.CategoryInfo> data;
    AddOilPullinInfo addOilPullinInfo;

    public MyAdapter2(Context context, FragmentManager fm, List<Fragment> list, List<CategoryListBean.CategoryInfo> data,
                      AddOilPullinInfo addOilPullinInfo1) {
        super(fm);
        this.list = list;
        this.data = data;
        this.addOilPullinInfo = addOilPullinInfo1;
        mContext = context;
    }

    @Override
    public Fragment getItem(int i) {
        // Every element of list must be a DaoOilLIstFragment, or this cast throws
        // ClassCastException.
        DaoOilLIstFragment fragment = (DaoOilLIstFragment) list.get(i);
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", data.get(i).getId());
        bundle.putParcelable("stnCode", addOilPullinInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The count comes only from the fragment list, so a shorter data list makes getItem and
        // getPageTitle throw IndexOutOfBoundsException at the extra positions.
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getLabel();
    }

    public View getTabItemView(int position) {
        // With a null parent, the layout parameters of the layout's root are not applied.
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.item_group_tab_layout, null);

        TextView tvTabName = (TextView) tabView.findViewById(R.id.tv_tab_name);

        View vLine = (View) tabView.findViewById(R.id.v_line);
        ImageView ivTabIcon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
        // Only the "hot sale" tab shows an icon
        if (data.get(position).getLabel().equals("热销")){
            ivTabIcon.setVisibility(View.VISIBLE);
            ivTabIcon.setImageResource(R.drawable.iocn_shop_host);
        }else{
            ivTabIcon.setVisibility(View.GONE);
        }

        vLine.setVisibility(View.INVISIBLE);
        vLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        tvTabName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        // With no unit given, setTextSize reads 14 as scaled pixels (sp).
        tvTabName.setTextSize(14);
        tvTabName.setText(data.get(position).getLabel());

        return tabView;
    }

    // Intentionally empty: pages are kept instead of being destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }


}
