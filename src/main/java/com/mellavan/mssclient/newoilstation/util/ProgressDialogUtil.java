package com.mellavan.mssclient.newoilstation.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
    private static ProgressDialogUtil instance;
    ProgressDialog progressDialog;

    public static ProgressDialogUtil getInstance(){
        if(instance==null){
            instance=new ProgressDialogUtil();
        }
        return instance;
    }
    public void show(Context context,String message){
        if(progressDialog==null&&!((Activity)context).isFinishing()){
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage(message);
        }
        if(!((Activity)context).isFinishing()){
            progressDialog.show();
        }

    }
    public void diss(Context context){
        if(progressDialog!=null&&progressDialog.isShowing()&&!((Activity)context).isFinishing()){
             progressDialog.dismiss();
        }
    }
}
