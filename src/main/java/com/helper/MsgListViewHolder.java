package com.helper;

import android.widget.TextView;

/**
 * Row views of msg_list_item, kept in the row's tag by MsgListAdapter.
 */
public class MsgListViewHolder {
    public TextView text_msg_time;
    public TextView text_msg_type;
    public TextView text_msg_detail;
    public TextView text_angle_right;
}
