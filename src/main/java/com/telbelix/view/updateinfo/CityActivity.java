/*
 * Lets the user pick a city from a list and then, for most cities, a district, passing the
 * combined choice back to ProvinceActivity. The list comes from the asset area/city.json: only the
 * array stored under the parent code received in the "code" extra is shown. Picking one of four
 * listed codes returns the city at once. Picking any other city opens DistrictActivity for a
 * result; the picked city is held in fields and saved across recreation until that result arrives,
 * and is then merged with the district extras.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择市区
 */
public class CityActivity extends AppCompatActivity implements View.OnClickListener, CityAdapter.OnItemSelectedListener {

    /**
     * Works as both the request code used to start DistrictActivity and the result code
     * DistrictActivity sets (1001 + 1 = 1002), which keeps it apart from ProvinceActivity's 1001.
     */
    public static final int RESULT_DATA = 1001 + 1;
    private TextView tv_title;
    private RecyclerView rv_list;
    /**
     * Holds the picked city's name and code while DistrictActivity is open, so onActivityResult
     * can pair them with the returned district.
     */
    private String selectedName;
    private String selectedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are restored because this activity can be recreated while DistrictActivity is
        // in front; without this, the city extras sent on would be null.
        if (savedInstanceState != null) {
            selectedName = savedInstanceState.getString("selectedName");
            selectedCode = savedInstanceState.getString("selectedCode");
        }
        setContentView(R.layout.activity_citylist);
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedName", selectedName);
        outState.putString("selectedCode", selectedCode);
    }

    private void initView() {
        tv_title = (TextView) findViewById(com.mellavan.washcarlibary.R.id.tv_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_title.setText(getText(R.string.update_area2));
        //设置分隔线
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new RecycleViewDividerForList(this
                , LinearLayoutManager.HORIZONTAL, true));
    }

    private void initData() {
        try {
            // Reads the whole asset into one string; readLine drops the line breaks, which does
            // not affect JSON parsing.
            InputStream is = getAssets().open("area/city.json");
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
            // The top-level object maps parent codes to arrays of areas; a key that is missing
            // makes getJSONArray throw JSONException, which is caught below, so no adapter is set
            // and the list stays empty.
            JSONArray jsonArray = jsonObject.getJSONArray(getIntent().getStringExtra("code"));
            String jsonString = jsonArray.toString();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AreaInfoBean objects rather than generic maps.
            List<AreaInfoBean> list = new Gson().fromJson(jsonString, new TypeToken<List<AreaInfoBean>>() {
            }.getType());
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must be 1002; DistrictActivity sets 1002 only after a pick, while leaving it
        // with Back gives RESULT_CANCELED, so this screen stays open for another choice.
        if (requestCode == RESULT_DATA && resultCode == RESULT_DATA) {
            Intent intent = new Intent();
            intent.putExtra("cityName", selectedName);
            intent.putExtra("cityCode", selectedCode);
            intent.putExtra("districtName", data.getStringExtra("districtName"));
            intent.putExtra("districtCode", data.getStringExtra("districtCode"));
            // Re-tags the result with 1001, which is the code ProvinceActivity checks, so the city
            // and district reach it in one result.
            setResult(ProvinceActivity.RESULT_DATA, intent);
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
        // Finishes without setResult, so the caller receives RESULT_CANCELED and ignores the
        // return.
        finish();
    }

    @Override
    public void onItemSelected(int position, AreaInfoBean bean) {
        String cityCode = bean.getCode();
        // For these four codes the city is the last level: the result carries only cityName and
        // cityCode, and ProvinceActivity's hasExtra check then leaves out the district fields.
        if ("441900".equals(cityCode) || "442000".equals(cityCode)
                || "460300".equals(cityCode) || "620200".equals(cityCode)) {
            Intent intent = new Intent();
            intent.putExtra("cityName", bean.getName());
            intent.putExtra("cityCode", bean.getCode());
            setResult(ProvinceActivity.RESULT_DATA, intent);
            finish();
        } else {
            Intent intent = new Intent(this, DistrictActivity.class);
            intent.putExtra("code", cityCode);
            // Stored before the launch, because onActivityResult reads these fields when the
            // district comes back.
            selectedName = bean.getName();
            selectedCode = bean.getCode();
            startActivityForResult(intent, RESULT_DATA);
        }
    }
}
