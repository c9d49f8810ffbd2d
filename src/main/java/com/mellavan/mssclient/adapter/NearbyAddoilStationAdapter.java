/*
 * Lists nearby fuel stations with name, address, distance, opening hours and oil types, and gives
 * the first row a different message and navigation icon. Missing address or oil types hide their
 * lines, while missing hours clear the text. Taps on the navigation icon are sent to the adapter's
 * child-click listener.
 */
package com.mellavan.mssclient.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.utils.StringReplaceUtils;

public class NearbyAddoilStationAdapter extends BaseQuickAdapter<NearbyStationInfo, BaseViewHolder> {

    private boolean isSearchFlag = false;

    public NearbyAddoilStationAdapter() {
        super(R.layout.item_nearby_oilsatation_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyStationInfo item) {
        helper.setText(R.id.tv_oilstation_name, item.getShortname());
        // An empty address removes the line with GONE; otherwise the line is shown again, because
        // a recycled row may have hidden it.
        if (TextUtils.isEmpty(item.getAddress())) {
            helper.setGone(R.id.tv_oilstation_address, false);
        } else {
            helper.setGone(R.id.tv_oilstation_address, true);
            helper.setText(R.id.tv_oilstation_address, item.getAddress());
        }
        helper.setText(R.id.tv_distance, item.getDistance());

        // Empty hours are written as an empty string, so text from a recycled row does not linger.
        if (!TextUtils.isEmpty(item.getHours())) {
            helper.setText(R.id.tv_business_hours, item.getHours());
        } else {
            helper.setText(R.id.tv_business_hours, "");
        }

        // Only adapter position 0 gets the 离你最近 message, the brown text color and the go-to-fuel
        // icon; every other row gets the plain message and the regular navigation icon.
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.tv_friend_message, "离你最近，进站可加油");
            helper.setTextColor(R.id.tv_friend_message, 0xFFC28444);
            helper.setImageResource(R.id.iv_nearby_station_navi,R.drawable.ew_icon_go_addoil);
        } else {
            helper.setText(R.id.tv_friend_message, "进站可加油");
            helper.setTextColor(R.id.tv_friend_message, 0xFF333333);
            helper.setImageResource(R.id.iv_nearby_station_navi,R.drawable.ew_icon_nearbaystation_nvi);
        }

        // The oil types string is passed through StringReplaceUtils.repalceOilType before display,
        // and the line is hidden when there are no oil types.
        if(!TextUtils.isEmpty(item.getOiltypes())){
            helper.setGone(R.id.tv_oiltype_price, true);
            helper.setText(R.id.tv_oiltype_price, StringReplaceUtils.repalceOilType(item.getOiltypes()));
            helper.setTextColor(R.id.tv_oiltype_price,0xFFE60012);
        }else{
            helper.setGone(R.id.tv_oiltype_price, false);
        }
        // Registers the navigation icon for BaseQuickAdapter's item-child click callback, so the
        // caller gets the row position when it is tapped.
        helper.addOnClickListener(R.id.iv_nearby_station_navi);
    }
}
