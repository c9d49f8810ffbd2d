/*
 * Process-wide holder for one ProgressDialog. show() reuses the dialog while it is called with the
 * same Activity and builds a new one when the context changes. diss() dismisses the dialog and
 * clears both references, so the next show() starts fresh.
 */
package com.mellavan.mssclient.newoilstation.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
    /**
     * Created lazily on the first getInstance(), without locking.
     */
    private static ProgressDialogUtil instance;
    ProgressDialog progressDialog;
    private Context owner;

    public static ProgressDialogUtil getInstance(){
        if(instance==null){
            instance=new ProgressDialogUtil();
        }
        return instance;
    }
    public void show(Context context,String message){
        // context must be an Activity, or the cast throws. A finishing Activity gets neither a new
        // dialog nor a show().
        if((progressDialog==null||owner!=context)&&!((Activity)context).isFinishing()){
            progressDialog=new ProgressDialog(context);
            owner=context;
        }
        if(!((Activity)context).isFinishing()){
            progressDialog.setMessage(message);
            progressDialog.show();
        }

    }
    public void diss(Context context){
        if(progressDialog!=null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            progressDialog=null;
            owner=null;
        }
    }
}
