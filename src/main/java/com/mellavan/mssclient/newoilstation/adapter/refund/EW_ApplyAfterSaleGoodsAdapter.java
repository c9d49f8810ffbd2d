/*
 * Binds order-detail lines on an after-sale request screen, showing the picture, title,
 * specification and a chosen count that starts at the line's full quantity. When type is "1", plus
 * and minus buttons change that count between 1 and the ordered quantity. Each change is stored
 * per item so that a rebind shows it again, and it is reported with the unit price through the
 * OnButtonClick callback, which must be set before a button is pressed.
 */
package com.mellavan.mssclient.newoilstation.adapter.refund;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EW_ApplyAfterSaleGoodsAdapter extends BaseQuickAdapter<OcOrderdetailsBean, BaseViewHolder> {

    private String type;//为"1"时可加减数量

    private Context context;

    /**
     * Chosen counts are keyed by object identity, so two beans with equal contents still keep
     * separate counts. An item with no entry shows its full quantity.
     */
    private final Map<OcOrderdetailsBean, Integer> chosenNums = new IdentityHashMap<>();
    public EW_ApplyAfterSaleGoodsAdapter(List<OcOrderdetailsBean> data,String type,Context context) {
        super(R.layout.ew_item_apply_after_sale_goods, data);
        this.type = type;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OcOrderdetailsBean item) {
        helper.addOnClickListener(R.id.ew_btn_add);
        ImageUtils.loadImageView(item.getProductpic(),(ImageView) helper.getView(R.id.ew_iv_pic));
        TextView tvGoodsTitle = (TextView) helper.getView(R.id.ew_tvGoodsTitle);
        StationUtils.setText4GoodsTile(context,tvGoodsTitle, EmptyUtils.isEmpty(item.getProductdesc())? "" : item.getProductdesc());

        helper.setText(R.id.ew_tv_goodsNum, "数量：" + item.getQuantity());
        Integer chosenNum = chosenNums.get(item);
        helper.setText(R.id.ew_btn_num, ""+ (chosenNum != null ? chosenNum : item.getQuantity()));
        String specifications = item.getUnits();

        helper.setVisible(R.id.ew_tv_goodsSpecs,true);
        if (EmptyUtils.isNotEmpty(specifications)) {

            helper.setText(R.id.ew_tv_goodsSpecs, "规格：" + specifications);
        }else {
            helper.setText(R.id.ew_tv_goodsSpecs, "规格：");
        }
        TextView numberTextView = (TextView) helper.getView(R.id.ew_btn_num);

        // The step listeners are attached only when type is "1"; for any other type the count
        // field just shows the stored or full quantity.
        if (type.equals("1")){
        helper.getView(R.id.ew_btn_add).setOnClickListener(v -> {
            // The current count is parsed from the displayed text. The text always comes from the
            // map or from the quantity, so it holds a plain integer.
            Integer num = Integer.valueOf(numberTextView.getText().toString().trim());
            // This caps the count at the ordered quantity. With quantity 3 and "3" displayed, a
            // plus press shows a toast and changes nothing, while "2" becomes 3.
            if (num >= item.getQuantity()) {
                ToastUtils.showShort("商品数已经是最大了");
                return;
            }
            num++;
            numberTextView.setText(num + "");
            // The count is stored before the callback runs so that later rebinds of this row keep
            // the new value.
            chosenNums.put(item, num);

            onButtonClick.add(num,item.getSaleprice().doubleValue());
        });}
        if (type.equals("1")){
        helper.getView(R.id.ew_btn_minus).setOnClickListener(v -> {
            Integer num = Integer.valueOf(numberTextView.getText().toString().trim());
            // This keeps at least one piece selected. A minus press at 1 only shows a toast, while
            // 2 drops to 1 and reports 1.
            if (num == 1) {
                ToastUtils.showShort("最少选择一件商品");
                return;
            }
            num--;
            numberTextView.setText(num + "");
            chosenNums.put(item, num);


            onButtonClick.minus(num,item.getSaleprice().doubleValue());
        });}
    }
    /**
     * 加减数量回调
     */
    OnButtonClick onButtonClick;
    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }
    /**
     * Implementations get the count after each change and the item's sale price as a double, for
     * example to recompute a refund total.
     */
    public interface OnButtonClick {
        void add(int num,double price);
        void minus(int num,double price);
    }
}
