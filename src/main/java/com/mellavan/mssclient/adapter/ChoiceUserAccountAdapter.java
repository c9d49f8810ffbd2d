/*
 * Lists the user accounts that match a phone number and lets exactly one be chosen.
 * lastClickPosition holds the chosen row and starts at the first one. singleChoose moves it and
 * redraws all rows, and getLastClickPosition lets the caller read the choice.
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CsrsmyByMobilephoneInfo;

public class ChoiceUserAccountAdapter extends BaseQuickAdapter<CsrsmyByMobilephoneInfo.DataBean, BaseViewHolder> {
    // 默认选中第一个
    private int lastClickPosition = 0;

    public ChoiceUserAccountAdapter() {
        super(R.layout.item_choice_user_account);
    }

    public int getLastClickPosition() {
        return lastClickPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, CsrsmyByMobilephoneInfo.DataBean item) {
        // Compares the holder's current adapter position with the stored choice to pick the
        // checked or unchecked background.
        if (helper.getAdapterPosition() == lastClickPosition) {
            helper.setBackgroundRes(R.id.checkbox, R.drawable.ew_icon_selected);
        } else {
            helper.setBackgroundRes(R.id.checkbox, R.drawable.ew_icon_no_select);
        }
        helper.setText(R.id.tv_open_prv, item.getProvname());
        // Masks the name so that only its last character shows: a three-character name is shown as
        // two asterisks plus its last character.
        String userAccount = "**" + item.getName().substring(item.getName().length() - 1);
        helper.setText(R.id.tv_user_name, userAccount);

    }

    /**
     * 单选
     *
     * @param position 选中的poistion
     */
    public void singleChoose(int position) {
        // There is no toggle here: tapping the chosen row again keeps it chosen, so one account
        // always stays selected.
        lastClickPosition = position;
        notifyDataSetChanged();
    }
}
