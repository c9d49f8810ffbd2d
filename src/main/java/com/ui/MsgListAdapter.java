/*
 * Shows message entries from string maps as list rows with a time, type, detail text and a
 * right-arrow mark that is visible only when the entry has a url. Row views are recycled through a
 * MsgListViewHolder stored in the view tag. canClickList records, per position, whether the entry
 * has a url, and getView extends it when the list has gained entries.
 */
package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.helper.MsgListViewHolder;
import com.lanvaria.chongqingapp902978.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgListAdapter extends ArrayAdapter<Map<String,String>>{
    List<Map<String,String>> mList;
    Context mContext;
    Map<Integer,Integer> btn_map ;
    List<Boolean> canClickList;
    public MsgListAdapter(Context context, int resource, List<Map<String,String>> list) {
        super(context, resource,list);
        mContext = context;
        mList = list;
        btn_map = new HashMap<>();
        canClickList = new ArrayList<>();
        // Starts with one false per entry, so canClickList.set in getView has a slot for each
        // position.
        for(int i=0;i<mList.size();i++) {
            canClickList.add(false);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MsgListViewHolder holder = null;
        // Only growth is handled. If the list went from 3 to 5 entries, two false slots are
        // appended; if it shrank, missing is negative and nothing is added.
        if(canClickList.size()!=mList.size()){

            int missing = mList.size()-canClickList.size();
            for(int i=0;i<missing;i++){
                canClickList.add(false);
            }

        }
        if(convertView==null){
            holder = new MsgListViewHolder();
           convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_list_item,parent,false);
           holder.text_msg_time = convertView.findViewById(R.id.text_msg_time);
           holder.text_msg_type = convertView.findViewById(R.id.text_msg_type);
           holder.text_msg_detail = convertView.findViewById(R.id.text_msg_detail);
           holder.text_angle_right = convertView.findViewById(R.id.text_angle_right);
           convertView.setTag(holder);
        }else{
            holder = (MsgListViewHolder)convertView.getTag();
        }
        Map<String,String> map = mList.get(position);
        holder.text_msg_time.setText(map.get("createtime"));
        // A missing value, or the literal string "null" from the data, falls back to a fixed
        // default label.
        if(map.get("messageType")==null || map.get("messageType").equals("null")){
            holder.text_msg_type.setText("消息提醒");
        }else{
            holder.text_msg_type.setText(map.get("messageType"));
        }
        holder.text_msg_detail.setText(map.get("message")==null || map.get("message").equals("null") ?"":map.get("message"));
        // The url key must be present, because equals is called on its value. An empty or "null"
        // url counts as not clickable.
        if(map.get("url").equals("") || map.get("url").equals("null")){
            canClickList.set(position,false);
            holder.text_angle_right.setVisibility(View.INVISIBLE);
        }else{
            canClickList.set(position,true);
            holder.text_angle_right.setVisibility(View.VISIBLE);
        }
        // Reapplies the arrow visibility from the flag just stored, so it always matches the url
        // check above.
        if(canClickList.get(position)){
            holder.text_angle_right.setVisibility(View.VISIBLE);

        }else{
            holder.text_angle_right.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
