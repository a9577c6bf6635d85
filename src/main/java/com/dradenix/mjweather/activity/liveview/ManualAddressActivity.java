/*
 * City search runs through this activity's text watcher. Each change requeries CitySqlite and
 * rebuilds two parallel lists, the raw city maps and their "province city" labels. The lists share
 * indices, so a tapped row maps back to its city map. The confirm button checks the trimmed
 * address length, builds the result for the current mode and finishes. The database is opened only
 * in city mode and closed in onDestroy.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.CitySqlite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sets a photo's address by hand. With "just_street" only the street is typed after the located
 * "city_string" (result 21, street in SettingChangeAddress); otherwise a city is searched and
 * chosen, then the address typed (result 20 with cityId, SettingChangeAddress, province, city).
 */
public class ManualAddressActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher {

    /**
     * After trimming, an address must be 5 to 20 characters long. For example, 4 or 21 characters
     * are rejected.
     */
    private static final int MAX_LENGTH = 20;
    private static final int MIN_LENGTH = 5;

    private boolean justStreet;
    private String cityString;
    private EditText citySearchEdit;
    private ListView cityListView;
    private TextView cityText;
    private EditText addressEdit;
    private CitySqlite citySqlite;
    /**
     * Kept in step with cityNames, index for index. The adapter shows only the names.
     */
    private final List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
    private final List<String> cityNames = new ArrayList<String>();
    private ArrayAdapter<String> cityAdapter;
    /**
     * Null until a row is tapped. Confirming in city mode requires it.
     */
    private Map<String, Object> selectedCity;

    static boolean isLengthOut(String name) {
        return name.trim().length() > MAX_LENGTH;
    }

    static boolean isLengthLittle(String name) {
        return name.trim().length() < MIN_LENGTH;
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_manual_address);
    }

    @Override
    protected void initArgs() {
        justStreet = getIntent().getBooleanExtra("just_street", false);
        cityString = getIntent().getStringExtra("city_string");
    }

    @Override
    protected void initView() {
        initTitleBar();
        citySearchEdit = (EditText) findViewById(R.id.et_manual_city_search);
        cityListView = (ListView) findViewById(R.id.lv_manual_city);
        cityText = (TextView) findViewById(R.id.tv_manual_city);
        addressEdit = (EditText) findViewById(R.id.et_manual_address);
        cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityNames);
        cityListView.setAdapter(cityAdapter);
        if (justStreet) {
            citySearchEdit.setVisibility(View.GONE);
            cityListView.setVisibility(View.GONE);
            cityText.setText(cityString);
        }
    }

    @Override
    protected void initEvent() {
        citySearchEdit.addTextChangedListener(this);
        cityListView.setOnItemClickListener(this);
        addressEdit.addTextChangedListener(new NameInputWatcher(this));
        findViewById(R.id.btn_manual_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The database serves only the city search, which street mode hides.
        if (!justStreet) {
            citySqlite = new CitySqlite(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both lists are cleared first, so an empty or blank query shows no rows.
        cities.clear();
        cityNames.clear();
        String key = s.toString().trim();
        if (key.length() > 0) {
            cities.addAll(citySqlite.searchCityMaps(key));
            for (Map<String, Object> city : cities) {
                cityNames.add(city.get("cityProvince") + " " + city.get("cityName"));
            }
        }
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same position indexes both lists, because afterTextChanged fills them together.
        selectedCity = cities.get(position);
        cityText.setText(cityNames.get(position));
    }

    @Override
    public void onClick(View v) {
        String address = addressEdit.getText().toString().trim();
        // Any address failing the length rules gets the same toast, whether it is empty, too short
        // or too long.
        if (Util.isEmpty(address) || isLengthOut(address) || isLengthLittle(address)) {
            Toast.makeText(this, R.string.nut_no_name, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        if (justStreet) {
            data.putExtra("SettingChangeAddress", address);
            setResult(21, data);
        } else {
            if (selectedCity == null) {
                Toast.makeText(this, R.string.choose_city, Toast.LENGTH_SHORT).show();
                return;
            }
            String province = String.valueOf(selectedCity.get("cityProvince"));
            String city = String.valueOf(selectedCity.get("cityName"));
            // The cityid value must be a Number in the map. It is narrowed to int for the extra.
            data.putExtra("cityId", ((Number) selectedCity.get("cityid")).intValue());
            data.putExtra("province", province);
            data.putExtra("city", city);
            // The province is dropped when it equals the city. With province and city both "X" and
            // address "Y", the result is "XY". With province "P", city "C" and address "Y", it is
            // "PCY".
            data.putExtra("SettingChangeAddress", (province.equals(city) ? city : province + city) + address);
            setResult(20, data);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null in street mode, where no database was opened.
        if (citySqlite != null) {
            citySqlite.closeDatabase();
        }
    }
}
