/*
 * Menu screen for gas-card transfers with two rows. Each row builds the same JSON of "prov",
 * "certno" and "csrsmy" values from EW_Constant, Base64-encodes it, passes it through
 * transpositionEncrypt and appends the result to its own endpoint URL. The resulting page then
 * opens in LastTimeYhtotalWebViewActivity.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.noninductiveaddoil.LastTimeYhtotalWebViewActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.UserCenterTranspositionEncryptDecrypt;

public class GasCardTransferActivity extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_gas_card_transfer;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setTitleName("油卡转账");
        findViewById(R.id.llo_gas_card_transfer).setOnClickListener(this);
        findViewById(R.id.llo_transfer_record).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.llo_gas_card_transfer) {
                //跳转至网页转账
                JSONObject jsonObject = new JSONObject();
            // The values are read at click time, so they reflect whatever EW_Constant holds when
            // the row is tapped.
            jsonObject.put("prov", EW_Constant.getOrgCode());
            jsonObject.put("certno", EW_Constant.getCertNo());
            jsonObject.put("csrsmy", EW_Constant.getcsrSmy());
            String json = jsonObject.toJSONString();
            // Base64.DEFAULT wraps long output and ends with a newline, so the text can contain
            // line breaks before transpositionEncrypt runs. getBytes uses the platform default
            // charset.
            String str = UserCenterTranspositionEncryptDecrypt.transpositionEncrypt(new String(Base64.encode(json.getBytes(), Base64.DEFAULT)));
            // The token is appended directly to the base URL without any further URL encoding.
            String url = EW_Constant.REQUEST_NEWTRANSFER + str;
                Intent intent = new Intent(GasCardTransferActivity.this, LastTimeYhtotalWebViewActivity.class);
                intent.putExtra("name", "油卡转账");
                intent.putExtra("url", url);
                startActivity(intent);
        } else if (v.getId() == R.id.llo_transfer_record) {

            //跳转至网页转账记录
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prov", EW_Constant.getOrgCode());
            jsonObject.put("certno", EW_Constant.getCertNo());
            jsonObject.put("csrsmy", EW_Constant.getcsrSmy());
            String json = jsonObject.toJSONString();
            String str = UserCenterTranspositionEncryptDecrypt.transpositionEncrypt(new String(Base64.encode(json.getBytes(), Base64.DEFAULT)));
            // This is the same token as the transfer row; only the base URL and the "name" extra
            // differ.
            String url = EW_Constant.REQUEST_LOOKTRANSFER + str;
            Intent intent = new Intent(GasCardTransferActivity.this, LastTimeYhtotalWebViewActivity.class);
            intent.putExtra("name", "转账记录");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
