/*
 * Shows the districts of one city and returns the picked one to CityActivity. The list is the
 * array stored under the city code from the "code" extra, taken from the asset area/districts.json
 * and built the same way as the city list. A pick sets a result with districtName and districtCode
 * and closes the screen, while Back closes it without a result.
 */
package com.telbelix.view.updateinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.AreaInfoBean;
import com.ui.CityAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择区县
 */
public class DistrictActivity extends AppCompatActivity implements View.OnClickListener, CityAdapter.OnItemSelectedListener {

    private TextView tv_title;
    private RecyclerView rv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(com.mellavan.washcarlibary.R.id.tv_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_title.setText(getText(R.string.update_area3));
        //设置分隔线
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new RecycleViewDividerForList(this
                , LinearLayoutManager.HORIZONTAL, true));
    }

    private void initData() {
        try {
            // Joins every line of the asset into one string; the missing line breaks do not matter
            // for JSON.
            InputStream is = getAssets().open("area/districts.json");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            br.close();
            isr.close();
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            // Looks up the array keyed by the city code; a missing key throws JSONException, which
            // is caught, and the list is left without an adapter.
            JSONArray jsonArray = jsonObject.getJSONArray(getIntent().getStringExtra("code"));
            String jsonString = jsonArray.toString();
            List<AreaInfoBean> list = new Gson().fromJson(jsonString, new TypeToken<List<AreaInfoBean>>() {
            }.getType());
            // When the list is null no adapter is attached, so the screen shows an empty list.
            if (null == list) {
                return;
            }
            CityAdapter adapter = new CityAdapter(this, list);
            adapter.setOnItemClickListener(this);
            rv_list.setAdapter(adapter);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Since no result is set, CityActivity gets RESULT_CANCELED and keeps its own list open.
        finish();
    }

    @Override
    public void onItemSelected(int position, AreaInfoBean bean) {
        Intent intent = new Intent();
        intent.putExtra("districtName", bean.getName());
        intent.putExtra("districtCode", bean.getCode());
        // Uses 1002 because CityActivity accepts a district only when the result code matches its
        // request code.
        setResult(CityActivity.RESULT_DATA, intent);
        finish();
    }
}
