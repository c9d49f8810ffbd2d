/*
 * Success passes four string lists (image, title, url, id). The error callback takes no argument.
 */
package com.telbelix.callback;

import java.util.List;

public interface OnGetPPtListener {

    public void getPPtImage(List<String> imagelist, List<String> titlelist, List<String> urllist, List<String> idlist);

    public void onPPtError();

}
