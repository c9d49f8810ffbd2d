/*
 * Shows a pull-to-refresh list of messages supplied by a presenter, and opens a web page for a
 * tapped message that carries a url. Each resume starts a refresh. The refresh and load-more
 * callbacks disable the layout and ask the presenter for data. The presenter answers through
 * onRefreshSuccess, onLoadSuccess, onLoadFinish, onError or onRefreshError, which stop the spinner
 * and mostly re-enable the layout. A refresh installs a new adapter built from the returned list,
 * while load-more appends to the current one. Once the adapter holds 50 or more items, load-more
 * is switched off until the next successful refresh.
 */
package com.telbelix.view.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.telbelix.contrac.IMsgPageContract;
import com.telbelix.presenter.MsgPagePresenter;
import com.telbelix.view.webview.WorkWebviewActivity;
import com.ui.MsgListAdapter;
import com.ui.TypefaceTextView;

import java.util.List;
import java.util.Map;

public class MessageActivity extends Activity implements View.OnClickListener,
        IMsgPageContract.IMsgPageView, AdapterView.OnItemClickListener {


    TypefaceTextView btn_msgBack;

    TwinklingRefreshLayout tkre_layout;
    ListView list_msg;

    IMsgPageContract.IMsgPagePresenter presenter;

    /**
     * Bridges the layout's pull gestures to the presenter; the presenter's reply arrives later
     * through the view callbacks below.
     */
    class MyRefreshListener extends RefreshListenerAdapter {
        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            // The layout stays disabled until one of the view callbacks calls setEnabled(true).
            tkre_layout.setEnabled(false);
            presenter.handleLoadData();

        }
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            tkre_layout.setEnabled(false);
            presenter.handleRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_msg);
        btn_msgBack = findViewById(R.id.btn_msgBack);
        tkre_layout = findViewById(R.id.tkre_layout);
        list_msg = findViewById(R.id.list_msg);

        ProgressLayout progressLayout = new ProgressLayout(this);

        progressLayout.setColorSchemeResources(com.mellavan.mssclient.R.color.yellow,R.color.assertive,R.color.balance,R.color.positive);
        progressLayout.setProgressBackgroundColorSchemeResource(R.color.light);
        progressLayout.setBackgroundColor(this.getResources().getColor(R.color.stable3));

        tkre_layout.setHeaderView(progressLayout);

        btn_msgBack.setOnClickListener(this);
        list_msg.setOnItemClickListener(this);

        tkre_layout.setOnRefreshListener((new MyRefreshListener()));

        // The presenter is created only after the views are looked up, because its callbacks touch
        // tkre_layout and list_msg.
        presenter = new MsgPagePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate, so returning from the
        // web page reloads the list from the first page.
        tkre_layout.startRefresh();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {

        // The presenter is detached before the activity is torn down, so later replies are not
        // delivered to this view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_msgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each row is a string map; its "url" value is a path appended to a fixed base address.
        Map<String,String> hashMap = ((MsgListAdapter)parent.getAdapter()).getItem(position);
        // Rows whose url is empty, or the literal text "null", open nothing.
        if(!hashMap.get("url").equals("") && !hashMap.get("url").equals("null")) {
            Intent intent = new Intent(this, WorkWebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", 16);
            bundle.putString("url", "https://app.example" + hashMap.get("url"));
            bundle.putString("title","");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onError(String data) {
        tkre_layout.finishLoadmore();
        tkre_layout.finishRefreshing();
        tkre_layout.setEnabled(true);
        // When an error arrives with 50 or more items already listed, it is reported as the cap
        // being reached and load-more is disabled; otherwise the presenter's message is shown.
        if(list_msg.getAdapter() != null && ((MsgListAdapter)list_msg.getAdapter()).getCount() >= 50) {
            Toast.makeText(MessageActivity.this, "已达加载最大数", Toast.LENGTH_SHORT).show();
            tkre_layout.setEnableLoadmore(false);
        } else {
            Toast.makeText(MessageActivity.this, data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadSuccess(List<Map<String, String>> data) {
        tkre_layout.finishLoadmore();
        // The cap is checked before appending. With 49 items a new page is still added, even if
        // that takes the count past 50; at 50 or more the page is dropped.
        if(list_msg.getAdapter() != null && list_msg.getAdapter().getCount() >= 50) {
            Toast.makeText(MessageActivity.this, "已达加载最大数", Toast.LENGTH_SHORT).show();
            tkre_layout.setEnableLoadmore(false);
        } else if(list_msg.getAdapter() != null) {
            ((MsgListAdapter)list_msg.getAdapter()).addAll(data);
        }
        tkre_layout.setEnabled(true);
    }

    @Override
    public void onRefreshSuccess(List<Map<String, String>> data) {
        tkre_layout.finishRefreshing();
        // A null list keeps the old adapter, but the spinner still stops.
        if(data!=null) {
            MsgListAdapter adapter = new MsgListAdapter(this,R.id.list_msg,data);
            list_msg.setAdapter(adapter);
        }
        tkre_layout.setEnabled(true);
        // Turns load-more back on after the cap, or a failed refresh, switched it off.
        tkre_layout.setEnableLoadmore(true);
    }

    @Override
    public void onLoadFinish() {
        tkre_layout.finishLoadmore();
        tkre_layout.setEnabled(true);
    }

    @Override
    public void onRefreshError() {
        // Only load-more is changed here; the refresh spinner and the enabled flag are left as
        // they are.
        tkre_layout.setEnableLoadmore(false);
    }
}
