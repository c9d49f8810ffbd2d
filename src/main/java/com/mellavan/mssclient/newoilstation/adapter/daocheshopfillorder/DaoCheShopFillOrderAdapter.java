/*
 * Drives an expandable list with a single group, whose header shows the shop name, and at most one
 * child row built from a map of goods keyed "1", "2" and so on. getChildrenCount and getChildView
 * both branch on the map's size. One entry gets a detailed row with picture, name, package and
 * quantity. Two or more get a strip of up to four thumbnails plus a total count. Each layout is
 * inflated once and reused through a holder kept in the view's tag, and the map is kept by
 * reference, so the list shows whatever the caller has put in it at the next redraw.
 */
package com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.util.Map;

public class DaoCheShopFillOrderAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private OnEditTextListenter onEditTextListenter;
    private Context mContext;
    /**
     * Goods to show, keyed by one-based position as a decimal string. getChildView reads keys "1"
     * up to "4" directly, so a map of size n must contain every key from "1" to min(n, 4).
     */
    private Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;
    /**
     * Fixed text for the group header; it is set once in the constructor and this class never
     * changes it.
     */
    private String shopName;

    public DaoCheShopFillOrderAdapter(Context context, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList, String shopName) {
        mContext = context;
        this.mapCarList = mapCarList;
        // The inflater is taken from the given context once and reused for every row this adapter
        // inflates.
        mInflater = LayoutInflater.from(context);
        this.shopName = shopName;
    }

    public void setEditTextListenter(OnEditTextListenter listener) {
        this.onEditTextListenter = listener;
    }

    @Override
    public int getGroupCount() {

        // Always exactly one group, the shop header, even when the map is empty and that group has
        // no children.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There are zero children when the map is null or empty, and one otherwise: that row shows
        // the single item, or the thumbnail strip that sums up every entry.
        int count = 0;

        if (mapCarList != null && mapCarList.size() > 0) {
            count = 1;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // There is no group object, so the position itself is returned, boxed as an Integer.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int i) {
        // Keys are looked up as one-based decimal strings, so the one child, 0, reads key "1".
        return mapCarList.get("" + (i + 1));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not reported as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no recycled header is available: inflate one and keep its
        // holder in the tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.daoche_shop_group_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled header may still hold text from an earlier bind.
        vh.shopName.setText(shopName);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, final ViewGroup parent) {
        // Only the holder that matches the row's layout gets set; the other one stays null for the
        // rest of the call.
        SelfViewHolder selfViewHolder = null;
        ThirdViewHolder thirdViewHolder = null;

        // A new row is inflated only when there is no recycled view and the map has entries, and
        // its layout is chosen by the map size at that moment.
        if (convertView == null && EmptyUtils.isNotEmpty(mapCarList)) {
            if (mapCarList.size() == 1) {//自身进气单品
                convertView = mInflater.inflate(R.layout.shop_fill_order_dao_self_item, null);
                selfViewHolder = new SelfViewHolder(convertView);
                convertView.setTag(selfViewHolder);
            } else if (mapCarList.size() > 1) {//三方
                convertView = mInflater.inflate(R.layout.shop_fill_order_dao_third_item, null);
                thirdViewHolder = new ThirdViewHolder(convertView);
                convertView.setTag(thirdViewHolder);
            }
        } else if (convertView != null) {
            // A recycled row brings back the holder stored in its tag, and instanceof tells which
            // of the two layouts it was inflated from.
            if (convertView.getTag() instanceof SelfViewHolder) {
                selfViewHolder = (SelfViewHolder) convertView.getTag();
            } else if (convertView.getTag() instanceof ThirdViewHolder) {
                thirdViewHolder = (ThirdViewHolder) convertView.getTag();
            }
        }
        if (EmptyUtils.isNotEmpty(mapCarList)) {
            if (mapCarList.size() == 1) {//自身进气单品
                // An empty image URL goes straight to the placeholder; otherwise the image loads
                // with the same placeholder as its error fallback.
                if (EmptyUtils.isNotEmpty(mapCarList.get("1").getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get("1").getImage(), R.drawable.draw_ic_nor, selfViewHolder.ivShopPic);
                } else {
                    selfViewHolder.ivShopPic.setImageResource(R.drawable.draw_ic_nor);
                }
                // The single-item row reads key "1", which under the keying rule on mapCarList is
                // the only entry when the size is 1.
                selfViewHolder.tvCommodityName.setText(mapCarList.get("1").getName());
                selfViewHolder.tvContainer.setText(mapCarList.get("1").getPackageMdu());
                selfViewHolder.tvNum.setText(mapCarList.get("1").getShopNum());

                if (selfViewHolder.etRemarks != null)
                selfViewHolder.etRemarks.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            } else if (mapCarList.size() > 1) {//三方
                // With two goods only the first two slots get pictures, and slots three and four
                // are set to GONE so the strip closes up.
                if (mapCarList.size() == 2) {//两个商品
                    if (EmptyUtils.isNotEmpty(mapCarList.get("1").getImage())) {
                        ImageUtils.loadImageWithError(mapCarList.get("1").getImage(), R.drawable.draw_ic_nor, thirdViewHolder.ivPicFirstCommodity);
                    } else {
                        thirdViewHolder.ivPicFirstCommodity.setImageResource(R.drawable.draw_ic_nor);
                    }
                    if (EmptyUtils.isNotEmpty(mapCarList.get("2").getImage())) {
                        ImageUtils.loadImageWithError(mapCarList.get("2").getImage(), R.drawable.draw_ic_nor, thirdViewHolder.ivPicSecondCommodity);

                    } else {
                        thirdViewHolder.ivPicSecondCommodity.setImageResource(R.drawable.draw_ic_nor);
                    }
                    thirdViewHolder.ivThirdCommodity.setVisibility(View.GONE);
                    thirdViewHolder.ivFourthCommodity.setVisibility(View.GONE);
                } else if (mapCarList.size() == 3) {//三个商品
                    if (EmptyUtils.isNotEmpty(mapCarList.get("1").getImage())) {
                        ImageUtils.loadImageWithError(mapCarList.get("1").getImage(), R.drawable.draw_ic_nor, thirdViewHolder.ivPicFirstCommodity);
                    } else {
                        thirdViewHolder.ivPicFirstCommodity.setImageResource(R.drawable.draw_ic_nor);
                    }
                    if (EmptyUtils.isNotEmpty(mapCarList.get("2").getImage())) {
                        ImageUtils.loadImageWithError(mapCarList.get("2").getImage(), R.drawable.draw_ic_nor, thirdViewHolder.ivPicSecondCommodity);

                    } else {
                        thirdViewHolder.ivPicSecondCommodity.setImageResource(R.drawable.draw_ic_nor);
                    }
                    if (EmptyUtils.isNotEmpty(mapCarList.get("3").getImage())) {
                        ImageUtils.loadImageWithError(mapCarList.get("3").getImage(), R.drawable.draw_ic_nor, thirdViewHolder.ivThirdCommodity);
                    } else {
                        thirdViewHolder.ivThirdCommodity.setImageResource(R.drawable.draw_ic_nor);
                    }
                    thirdViewHolder.ivFourthCommodity.setVisibility(View.GONE);
                } else if (mapCarList.size() >= 4) {//四个及以上商品
                    if (EmptyUtils.isNotEmpty(mapCarList.get("1").getImage())) {
                        ImageUtils.loadImageWithError(mapCarList.get("1").getImage(), R.drawable.draw_ic_nor, thirdViewHolder.ivPicFirstCommodity);
                    } else {
                        thirdViewHolder.ivPicFirstCommodity.setImageResource(R.drawable.draw_ic_nor);
                    }

                    if (EmptyUtils.isNotEmpty(mapCarList.get("2").getImage())) {
                        ImageUtils.loadImageWithError(mapCarList.get("2").getImage(), R.drawable.draw_ic_nor, thirdViewHolder.ivPicSecondCommodity);
                    } else {
                        thirdViewHolder.ivPicSecondCommodity.setImageResource(R.drawable.draw_ic_nor);
                    }
                    if (EmptyUtils.isNotEmpty(mapCarList.get("3").getImage())) {
                        ImageUtils.loadImageWithError(mapCarList.get("3").getImage(), R.drawable.draw_ic_nor, thirdViewHolder.ivThirdCommodity);
                    } else {
                        thirdViewHolder.ivThirdCommodity.setImageResource(R.drawable.draw_ic_nor);
                    }
                    if (EmptyUtils.isNotEmpty(mapCarList.get("4").getImage())) {
                        ImageUtils.loadImageWithError(mapCarList.get("4").getImage(), R.drawable.draw_ic_nor, thirdViewHolder.ivFourthCommodity);
                    } else {
                        thirdViewHolder.ivFourthCommodity.setImageResource(R.drawable.draw_ic_nor);
                    }
                }
                // The total uses the map size, not the number of thumbnails; for a size of 3 the
                // text is "共3件".
                thirdViewHolder.tvCommodityNum.setText("共" + mapCarList.size() + "件");
            }
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps the header's shop-name TextView so getGroupView can reuse it without another lookup.
     */
    class ViewHolder {

        TextView shopName;

        public ViewHolder(View convertView) {
            shopName = convertView.findViewById(R.id.tv_shopName);
        }
    }

    /**
     * Holder for the multi-item layout. Of its views, getChildView writes only the four thumbnails
     * and tvCommodityNum.
     */
    class ThirdViewHolder implements View.OnClickListener {

        /*店铺类型（自营店铺）*/
        TextView tvShopType;//自营，三方，原价,商城捡货
        /*商品数量*/
        TextView tvCommodityNum;
        /*新增第一件商品图片*/
        ImageView ivPicFirstCommodity;//商品图片
        /*第二件商品*/
        ImageView ivPicSecondCommodity;//商品图片
        /*第三件商品*/
        ImageView ivThirdCommodity;//商品图片
        /*第四件商品*/
        ImageView ivFourthCommodity;//商品图片

        LinearLayout lvThirdDetailed;

        EditText etRemarks;//填写备注
        TextView tvExpressGlobal;//配送方式
        TextView tvExpressMoney;//配送费
        RelativeLayout rlTaxation;//关税
        TextView tvTaxation;
        View   view_line;
        ImageView ivInformation;//关税说明
        public ThirdViewHolder(View view) {
            this.tvShopType = (TextView) view.findViewById(R.id.tv_shopType);
            this.tvCommodityNum = (TextView) view.findViewById(R.id.tv_commodityNum);
            this.ivPicFirstCommodity = view.findViewById(R.id.iv_pic_firstCommodity);
            this.ivPicSecondCommodity = view.findViewById(R.id.iv_pic_secondCommodity);
            this.ivThirdCommodity = view.findViewById(R.id.iv_thirdCommodity);
            this.ivFourthCommodity = view.findViewById(R.id.iv_fourthCommodity);
            this.ivInformation= view.findViewById(R.id.iv_information);
            this.lvThirdDetailed= view.findViewById(R.id.lv_third_detailed);
            // The holder is itself the click listener for the detail strip, so taps there reach
            // onClick below. This line throws NullPointerException if the layout has no
            // lv_third_detailed view.
            lvThirdDetailed.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Holder for the single-item layout. Its constructor looks up, among others, the picture,
     * name, package and quantity views that getChildView fills.
     */
    class SelfViewHolder {
        TextView tvShopType;//自营，三方，原价,商城捡货
        TextView tvCommodityName;//商品名称
        TextView tvMoney;//金额
        TextView tvNum;//分量
        TextView tvContainer;//容器
        ImageView ivShopPic;//商品图片
        LinearLayout llGoods;
        EditText etRemarks;//填写备注
        TextView tvExpress;//配送方式
        TextView tvSelf;//自提
        TextView tvExpressGlobal;//配送方式
        TextView tvGlobal;//自提
        RelativeLayout rlTaxation;//关税
        TextView tvTaxation;
        View   view_line;

        public SelfViewHolder(View view) {
            this.tvShopType = (TextView) view.findViewById(R.id.tv_shopType);
            this.tvCommodityName = (TextView) view.findViewById(R.id.tv_commodityName);
            this.tvMoney = (TextView) view.findViewById(R.id.tv_shop_money);
            this.tvNum = (TextView) view.findViewById(R.id.tv_shop_num);
            this.tvContainer = (TextView) view.findViewById(R.id.tv_container);
            this.ivShopPic = (ImageView) view.findViewById(R.id.iv_shopPic);
            this.llGoods = (LinearLayout) view.findViewById(R.id.ll_goods);
        }
    }

    public interface OnEditTextListenter {

    }

}
