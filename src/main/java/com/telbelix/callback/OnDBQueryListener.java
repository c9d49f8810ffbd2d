/*
 * Query callback: success gets a list of any RealmObject subtype, and error gets a content string.
 */
package com.telbelix.callback;

import io.realm.RealmObject;

import java.util.List;

public interface OnDBQueryListener {
    public void onQuerySuccess(List<? extends RealmObject>  result);

    public void onQueryError(String content);
}
