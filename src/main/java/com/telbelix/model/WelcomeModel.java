/*
 * Records license acceptance by setting the agreed flag on the first stored UserInfoBean. It does
 * this in a synchronous transaction on the Realm opened in the constructor. cancelDBTask closes
 * and nulls that Realm, so agreeLicense must not run after it.
 */
package com.telbelix.model;

import com.db.UserInfoBean;
import com.telbelix.contrac.IWelcomeContract;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

public class WelcomeModel implements IWelcomeContract.IWelcomeModel {
    static String TAG = "Welcome";
    Realm mRealm;
    RealmAsyncTask mTask;
    public WelcomeModel() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void agreeLicense() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UserInfoBean user = realm.where(UserInfoBean.class).findFirst();
                user.setAgreed(true);
            }
        });
    }

    @Override
    public void cancelDBTask() {
        if (mTask != null && !mTask.isCancelled())
            mTask.cancel();
        mRealm.close();
        mRealm = null;
    }
}
