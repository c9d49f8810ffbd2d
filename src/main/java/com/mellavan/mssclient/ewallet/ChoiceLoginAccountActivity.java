/*
 * Shows the accounts passed in the "data" list extra and lets the user pick one of them in the
 * adapter. Next passes the picked account to ChoiceAccountVerifyIDActivity, and the new-account
 * link opens IDCertActivity instead; either way this screen closes. mInstance points at the live
 * screen while it exists.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.ChoiceUserAccountAdapter;
import com.mellavan.mssclient.bean.CsrsmyByMobilephoneInfo;
import com.mellavan.mssclient.ui.MyBaseActivity;

import java.util.ArrayList;

/**
 * 选择登陆的账户
 */

public class ChoiceLoginAccountActivity extends MyBaseActivity {
    private RecyclerView rv_account;
    private ArrayList<CsrsmyByMobilephoneInfo.DataBean> data;
    private ChoiceUserAccountAdapter choiceUserAccountAdapter;
    private Button btn_next;
    private TextView tv_open_new_account;

    public static ChoiceLoginAccountActivity mInstance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_login_account;
    }

    @Override
    public void initView() {
        // Set in initView so other code can reach the current screen through the static field.
        mInstance = this;
        setTitleName("选择账户");
        rv_account = findViewById(R.id.rv_account);
        btn_next = findViewById(R.id.btn_next);
        tv_open_new_account = findViewById(R.id.tv_open_new_account);

        btn_next.setOnClickListener(this);
        tv_open_new_account.setOnClickListener(this);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        data = intent.getParcelableArrayListExtra("data");
        // The list and its adapter are set up only when the extra is present.
        if (data != null) {
            rv_account.setLayoutManager(new LinearLayoutManager(this));
            choiceUserAccountAdapter = new ChoiceUserAccountAdapter();
            rv_account.setAdapter(choiceUserAccountAdapter);
            choiceUserAccountAdapter.setNewData(data);
            choiceUserAccountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The selection is kept inside the adapter and read back by the next button
                    // through getLastClickPosition.
                    choiceUserAccountAdapter.singleChoose(position);
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older screen does not wipe the
        // reference a newer one has set.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            int lastClickPosition = choiceUserAccountAdapter.getLastClickPosition();
            // The adapter was filled with this same list, so the adapter position indexes it
            // directly.
            CsrsmyByMobilephoneInfo.DataBean dataBean = data.get(lastClickPosition);
            Intent intent = new Intent(this, ChoiceAccountVerifyIDActivity.class);
            intent.putExtra("data", dataBean);
            startActivity(intent);
            finish();
        } else if (id == R.id.tv_open_new_account) {
            startActivity(new Intent(this, IDCertActivity.class));
            finish();
        }
    }
}
