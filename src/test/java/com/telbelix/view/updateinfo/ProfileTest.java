package com.telbelix.view.updateinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Job 8's area picker: province, city and district lists from assets/area, the choice handed back up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AreaPickerTest {

    @Test
    public void provinceCityAndDistrictComeBackTogether() {
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        assertEquals(34, list(province).getAdapter().getItemCount());
        tap(province, "重庆市");
        ShadowActivity.IntentForResult toCity = shadowOf(province).getNextStartedActivityForResult();
        assertEquals("500000", toCity.intent.getStringExtra("code"));

        CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity.intent).setup().get();
        assertEquals(2, list(city).getAdapter().getItemCount());
        tap(city, "市辖区");
        ShadowActivity.IntentForResult toDistrict = shadowOf(city).getNextStartedActivityForResult();
        assertEquals("500100", toDistrict.intent.getStringExtra("code"));

        DistrictActivity district = Robolectric.buildActivity(DistrictActivity.class, toDistrict.intent).setup().get();
        tap(district, "渝中区");
        assertEquals(CityActivity.RESULT_DATA, shadowOf(district).getResultCode());

        shadowOf(city).receiveResult(toDistrict.intent, shadowOf(district).getResultCode(), shadowOf(district).getResultIntent());
        shadowOf(province).receiveResult(toCity.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        Intent result = shadowOf(province).getResultIntent();
        assertEquals(1000, shadowOf(province).getResultCode());
        assertEquals("重庆市", result.getStringExtra("provinceName"));
        assertEquals("500100", result.getStringExtra("cityCode"));
        assertEquals("渝中区", result.getStringExtra("districtName"));
        assertEquals("500103", result.getStringExtra("districtCode"));
    }

    @Test
    public void regionsWithoutCitiesOrDistrictsReturnAtOnce() {
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        tap(province, "香港特别行政区");
        assertEquals(1000, shadowOf(province).getResultCode());
        assertEquals("810000", shadowOf(province).getResultIntent().getStringExtra("provinceCode"));

        Intent toCity = new Intent().putExtra("code", "440000");
        CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity).setup().get();
        tap(city, "东莞市");
        assertEquals(ProvinceActivity.RESULT_DATA, shadowOf(city).getResultCode());
        assertEquals("441900", shadowOf(city).getResultIntent().getStringExtra("cityCode"));
        assertFalse(shadowOf(city).getResultIntent().hasExtra("districtName"));
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    /** Binds each row as the list would and taps the one showing the name. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void tap(Activity activity, String name) {
        RecyclerView rv = list(activity);
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            TextView row = holder.itemView.findViewById(R.id.default_item_city_name_tv);
            if (name.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
