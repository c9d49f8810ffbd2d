/*
 * Shows each selected photo Uri as an image cell and reports taps on the image and on its delete
 * button through the adapter's child click listener.
 */
package com.mellavan.mssclient.newoilstation.ui.applyaftersale;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;

public class EW_ApplyAfterSaleMultiPhotoAdapter extends BaseQuickAdapter<Uri, BaseViewHolder> {

    public EW_ApplyAfterSaleMultiPhotoAdapter() {
        super(R.layout.ew_item_multi_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, Uri item) {
        ImageView iv_image = helper.itemView.findViewById(R.id.ew_iv_image);
        // Registering both ids lets one child-click handler tell preview from delete by the
        // clicked view's id.
        helper.addOnClickListener(R.id.ew_iv_image, R.id.ew_iv_delete);
        int pos = helper.getAdapterPosition();
        ImageUtils.loadImageView(mData.get(pos), iv_image);
    }

}
