/*
 * Binds nearby-station search results: name, optional address, distance text, business hours, a
 * fixed status line, and oil types rewritten through StringReplaceUtils. An empty address or empty
 * oil types hides its view, so the row shrinks instead of showing a blank line. The navigation
 * icon is registered as a child click so the host can start navigation for the tapped row.
 */
package com.mellavan.mssclient.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.utils.StringReplaceUtils;

public class SearchAddoilStationAdapter extends BaseQuickAdapter<NearbyStationInfo, BaseViewHolder> {

    public SearchAddoilStationAdapter() {
        super(R.layout.item_nearby_oilsatation_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NearbyStationInfo nearbyStationInfo) {

        baseViewHolder.setText(R.id.tv_oilstation_name,nearbyStationInfo.getShortname());
        String address = nearbyStationInfo.getAddress();

        // setGone(false) removes the address view from layout when there is no address.
        if (TextUtils.isEmpty(address)) {
            baseViewHolder.setGone(R.id.tv_oilstation_address,false);
        } else {
            baseViewHolder.setGone(R.id.tv_oilstation_address,true);
            baseViewHolder.setText(R.id.tv_oilstation_address,address);
        }
        String distance = nearbyStationInfo.getDistance();
        baseViewHolder.setText(R.id.tv_distance,distance);

        String hours = nearbyStationInfo.getHours();
        // Hours are cleared to an empty string when absent, so a recycled row does not keep
        // another station's hours.
        if (!TextUtils.isEmpty(hours)) {
            baseViewHolder.setText(R.id.tv_business_hours,hours);
        } else {
            baseViewHolder.setText(R.id.tv_business_hours,"");
        }
        baseViewHolder.getAdapterPosition();

        // The status line and its colour are set on every bind, whatever the station data.
        baseViewHolder.setText(R.id.tv_friend_message,"进站可加油");
        baseViewHolder.setTextColor(R.id.tv_friend_message,0xFF333333);
        String oilTypes = nearbyStationInfo.getOiltypes();
        if (!TextUtils.isEmpty(oilTypes)) {
            baseViewHolder.setGone(R.id.tv_oiltype_price,true);
            // The raw oiltypes string goes through StringReplaceUtils.repalceOilType before
            // display.
            baseViewHolder.setText(R.id.tv_oiltype_price, StringReplaceUtils.repalceOilType(nearbyStationInfo.getOiltypes()));
            baseViewHolder.setTextColor(R.id.tv_oiltype_price,0xFFE60012);
        } else {
            baseViewHolder.setGone(R.id.tv_oiltype_price,false);
        }

        // Taps on the navigation icon reach the host's item-child-click listener with this row's
        // position.
        baseViewHolder.addOnClickListener(R.id.iv_nearby_station_navi);
    }
}
