/*
 * Routes a push message by its type and stores its value under "saleno", so the same value is not
 * handled twice in a row. Types 10000 and 10001 open NoticeofRefuelingActivity with the value as
 * saleno. Types 10002 and 20000 to 20003 are posted on the default EventBus, and 10002 also clears
 * all notifications.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.mellavan.mssclient.bean.JpushMessageInfo;
import com.mellavan.mssclient.noninductiveaddoil.NoticeofRefuelingActivity;

import org.greenrobot.eventbus.EventBus;

public class JumpOnekeyAddOilUtils {

    public static void jumpOnekeyAddOil(Context context, JpushMessageInfo jpushMessageInfo){
        if(jpushMessageInfo!=null){
            String saleno= (String) EWSharedPreferencesUtil.getData("saleno","");
            // 同一销售单号的消息只处理一次
            if(!TextUtils.isEmpty(saleno)&&saleno.equals(jpushMessageInfo.getValue())){
                JPushInterface.clearAllNotifications(context);
                return;
            }else {
                if(jpushMessageInfo.getType().equals("10000")||jpushMessageInfo.getType().equals("10001")){//发消息跳转加油通知单
                    Intent intent=new Intent(context, NoticeofRefuelingActivity.class);
                    intent.putExtra("saleno",jpushMessageInfo.getValue());
                    // NEW_TASK allows the launch from a non-Activity context. CLEAR_TOP reuses an
                    // existing notice screen by finishing the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if(jpushMessageInfo.getType().equals("10002")){
                    EventBus.getDefault().post(jpushMessageInfo);
                    JPushInterface.clearAllNotifications(context);
                }else if(jpushMessageInfo.getType().equals("20000")||
                        jpushMessageInfo.getType().equals("20001")||
                        jpushMessageInfo.getType().equals("20002")||
                        jpushMessageInfo.getType().equals("20003")){
                    EventBus.getDefault().post(jpushMessageInfo);
                }
                // Any message whose value differs from the stored one overwrites it, even if its
                // type matched no branch.
                EWSharedPreferencesUtil.putData("saleno",jpushMessageInfo.getValue());
            }
        }
    }
}
