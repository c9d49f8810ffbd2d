/*
 * Lists MultiCardDataHolder entries as rows with a label and a checkbox. The checked state is kept
 * both in each holder and in checkList, indexed by position. getView extends checkList when the
 * list has gained entries and reuses row views through a MultiCardViewHolder tag. The whole list
 * is redrawn after each toggle.
 */
package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.helper.MultiCardDataHolder;
import com.helper.MultiCardViewHolder;
import com.lanvaria.chongqingapp902978.R;

import java.util.ArrayList;
import java.util.List;

public class MultiCardListItemAdapter extends BaseAdapter {
    private List<MultiCardDataHolder> mList;
    private Context mContext;
    List<Boolean> checkList;
    public MultiCardListItemAdapter(Context context, List<MultiCardDataHolder> list) {
        mContext = context;
        mList = list;
        checkList = new ArrayList<>();
        for(int i=0;i<mList.size();i++){
            checkList.add(false);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MultiCardViewHolder holder = null;
        if(mList.size() != checkList.size()){
            int missing = mList.size()-checkList.size();
            for(int i=0;i<missing;i++){
                checkList.add(false);
            }
        }
        if(convertView == null){
            holder = new MultiCardViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.multioilcard_list_item,parent,false);
            holder.textView = convertView.findViewById(R.id.text_multi_card);
            holder.checkBox = convertView.findViewById(R.id.check_multi_card);
            convertView.setTag(holder);
        }else{
            holder = (MultiCardViewHolder)convertView.getTag();
        }
        holder.textView.setText(mList.get(position).getText());
        holder.checkBox.setTag(position);
        // The listener is replaced before setChecked below. On a recycled row, any callback fired
        // by restoring the state is therefore bound to this position and writes back the value
        // just read, rather than changing the row the view showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mList.get(position).setChecked(b);
                checkList.set(position,compoundButton.isChecked());
                // Redraws all rows, so every visible checkbox is rebound from checkList.
                notifyDataSetChanged();
            }
        });
        holder.checkBox.setChecked(checkList.get(position));
        return convertView;
    }
}
