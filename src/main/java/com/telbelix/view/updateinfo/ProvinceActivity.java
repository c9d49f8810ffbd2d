/*
 * First step of a province, city and district picker: the list comes from the JSON array in
 * area/province.json. Picking one of three listed codes returns only the province at once. Any
 * other pick starts CityActivity for a result; the province is kept in fields, saved across
 * recreation, and merged in onActivityResult with whatever city and district extras come back. The
 * final result goes to this activity's caller with code 1000, for example province+city+district
 * after a full chain 1002 → 1001 → 1000.
 */
package com.telbelix.view.updateinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

/**
 * 选择省份
 */
public class ProvinceActivity extends AppCompatActivity implements View.OnClickListener, CityAdapter.OnItemSelectedListener {

    /**
     * Request code used to start CityActivity and also the result code CityActivity returns after
     * a pick, so one value checks both.
     */
    public static final int RESULT_DATA = 1001;
    private TextView tv_title;
    private RecyclerView rv_list;
    /**
     * Holds the picked province while CityActivity runs; read again in onActivityResult.
     */
    private String selectedProviceName;
    private String selectedProvinceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        initView();
        initData();
        // Restored after the list is built; these fields matter only for onActivityResult, which
        // runs after onCreate.
        if (savedInstanceState != null) {
            selectedProviceName = savedInstanceState.getString("selectedProviceName");
            selectedProvinceCode = savedInstanceState.getString("selectedProvinceCode");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedProviceName", selectedProviceName);
        outState.putString("selectedProvinceCode", selectedProvinceCode);
    }

    private void initView() {
        tv_title = (TextView) findViewById(com.mellavan.washcarlibary.R.id.tv_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_title.setText(getText(R.string.update_area1));
        //设置分隔线
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new RecycleViewDividerForList(this
                , LinearLayoutManager.HORIZONTAL, true));
    }

    private void initData() {
        try {
            // Unlike the city and district files, this asset is a plain array, so it is parsed
            // directly without lookup by code.
            InputStream is = getAssets().open("area/province.json");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            br.close();
            isr.close();
            String content = stringBuilder.toString();
            List<AreaInfoBean> list = new Gson().fromJson(content, new TypeToken<List<AreaInfoBean>>() {
            }.getType());
            if (null == list) {
                return;
            }
            CityAdapter adapter = new CityAdapter(this, list);
            adapter.setOnItemClickListener(this);
            rv_list.setAdapter(adapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires result code 1001, which CityActivity sets only after a pick; Back there yields
        // RESULT_CANCELED and this screen stays open.
        if (requestCode == RESULT_DATA && resultCode == RESULT_DATA) {
            Intent intent = new Intent();
            intent.putExtra("provinceName", selectedProviceName);
            intent.putExtra("provinceCode", selectedProvinceCode);
            // City extras are copied only when present, and district extras only when CityActivity
            // went through DistrictActivity; a short-path city comes back with no district.
            if(data.hasExtra("cityName")) {
                intent.putExtra("cityName", data.getStringExtra("cityName"));
                intent.putExtra("cityCode", data.getStringExtra("cityCode"));
            }
            if(data.hasExtra("districtName")) {
                intent.putExtra("districtName", data.getStringExtra("districtName"));
                intent.putExtra("districtCode", data.getStringExtra("districtCode"));
            }
            // Code 1000 is what this activity's own caller receives, both here and on the direct
            // province path.
            setResult(1000, intent);
            finish();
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
        finish();
    }

    @Override
    public void onItemSelected(int position, AreaInfoBean bean) {
        // Stored before branching so onActivityResult can attach the province to the city result.
        selectedProviceName = bean.getName();
        selectedProvinceCode = bean.getCode();
        //这些地区无需再选择城市
        String code = bean.getCode();
        // The CityActivity intent is built first and is replaced by a bare result intent for the
        // three codes below.
        Intent intent = new Intent(this, CityActivity.class);
        intent.putExtra("code", code);
        // These three codes finish with only provinceName and provinceCode.
        if ("710000".equals(bean.getCode()) || "810000".equals(bean.getCode()) || "820000".equals(bean.getCode())) {
            intent = new Intent();
            intent.putExtra("provinceName", bean.getName());
            intent.putExtra("provinceCode", bean.getCode());
            setResult(1000, intent);
            finish();
        } else {
            // Any other code waits for CityActivity; its answer is handled in onActivityResult
            // above.
            startActivityForResult(intent, RESULT_DATA);
        }
    }
}
