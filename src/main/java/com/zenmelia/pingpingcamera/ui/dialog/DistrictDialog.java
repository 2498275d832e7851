/*
 * onCreate loads the whole province tree from assets, fills the province wheel and cascades
 * downward. updateCities fills the city wheel and then calls updateDistricts, which fills the
 * district wheel from the current city. The province and city wheels report changes through
 * onChanged, which reruns the matching step; the district wheel gets no listener. currentProvince
 * and currentCity read the wheels' current indexes into the loaded lists on every call, so they
 * track what the wheels show.
 */
package com.zenmelia.pingpingcamera.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.OnWheelChangedListener;
import com.zenmelia.pingpingcamera.adapter.WheelAdapter;
import com.zenmelia.pingpingcamera.widget.DateWheelView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择框：三个滚轮依次选省、市、区，点“确定”把三个名字交给 OnDistrictSelectedListener
 *
 * The names come from assets/district.json, a list of provinces, each with its cities and each
 * city with its districts.
 */
public class DistrictDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private static final String DISTRICT_FILE = "district.json";

    private OnDistrictSelectedListener listener;
    private List<Province> provinces;
    private DateWheelView wvProvince, wvCity, wvDistrict;

    /**
     * The listener may be null; OK then only closes the dialog.
     */
    public DistrictDialog(Context context, OnDistrictSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_district);
        // 从屏幕底部弹出，和屏幕一样宽
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        findViewById(R.id.dialog_district_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_district_ok).setOnClickListener(this);
        wvProvince = (DateWheelView) findViewById(R.id.dialog_district_province);
        wvCity = (DateWheelView) findViewById(R.id.dialog_district_city);
        wvDistrict = (DateWheelView) findViewById(R.id.dialog_district_district);

        // Reads and parses the asset on the UI thread. The asset must hold at least one province
        // with at least one city, because currentProvince and currentCity index the lists
        // directly.
        provinces = loadProvinces(getContext());
        List<String> names = new ArrayList<String>();
        for (Province p : provinces) {
            names.add(p.name);
        }
        wvProvince.setAdapter(new ListWheelAdapter(names));
        // Initial cascade for the province wheel's current item; the change listeners are added
        // only afterwards.
        updateCities();
        wvProvince.addChangingListener(this);
        wvCity.addChangingListener(this);
    }

    /**
     * 换了省就换市（和区），换了市就换区，都从第一项开始
     */
    @Override
    public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
        // Only the province and city wheels are registered, so wheel is always one of those two.
        if (wheel == wvProvince) {
            updateCities();
        } else if (wheel == wvCity) {
            updateDistricts();
        }
    }

    private void updateCities() {
        List<String> names = new ArrayList<String>();
        for (City c : currentProvince().city) {
            names.add(c.name);
        }
        // Districts depend on the city wheel's index, so they are rebuilt right after the new city
        // list is set.
        wvCity.setAdapter(new ListWheelAdapter(names));
        updateDistricts();
    }

    private void updateDistricts() {
        // The district wheel shows the City's area list directly, without copying it.
        wvDistrict.setAdapter(new ListWheelAdapter(currentCity().area));
    }

    private Province currentProvince() {
        // The wheel index maps straight into the parsed list, because the name list built in
        // onCreate keeps the same order.
        return provinces.get(wvProvince.getCurrentItem());
    }

    private City currentCity() {
        return currentProvince().city.get(wvCity.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.dialog_district_ok:
                if (listener != null) {
                    // Reads all three wheels at the moment OK is pressed. For example, indexes 0,
                    // 2 and 1 give the first province, its third city and that city's second
                    // district.
                    listener.onSelected(currentProvince().name, currentCity().name,
                            currentCity().area.get(wvDistrict.getCurrentItem()));
                }
                // Dismisses whether or not a listener was given.
                dismiss();
                break;
            case R.id.dialog_district_cancel:
                dismiss();
                break;
        }
    }

    private static List<Province> loadProvinces(Context context) {
        try {
            // Decodes the asset as UTF-8, so non-ASCII names decode the same way on every device.
            Reader reader = new InputStreamReader(context.getAssets().open(DISTRICT_FILE), "UTF-8");
            try {
                // The TypeToken keeps the generic List<Province> type, so Gson builds Province
                // objects rather than maps. Fields are matched by name, so the JSON keys must be
                // name, city and area.
                return new Gson().fromJson(reader, new TypeToken<List<Province>>() {
                }.getType());
            } finally {
                // Closes the reader whether parsing succeeds or throws.
                reader.close();
            }
        } catch (IOException e) {
            // Any IOException, not only a missing file, is rethrown unchecked and ends onCreate.
            throw new RuntimeException("assets/" + DISTRICT_FILE + " missing", e);
        }
    }

    /**
     * 选好省市区后的回调
     */
    public interface OnDistrictSelectedListener {
        void onSelected(String province, String city, String district);
    }

    /** district.json 里的一个省 */
    private static class Province {
        String name;
        List<City> city;
    }

    /** district.json 里的一个市，area 是它的各个区 */
    private static class City {
        String name;
        List<String> area;
    }

    /**
     * Adapts a plain string list to WheelAdapter; it holds the list it was given rather than a
     * copy.
     */
    private static class ListWheelAdapter implements WheelAdapter {
        private final List<String> items;

        ListWheelAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            return items.get(index);
        }

        @Override
        public int getMaximumLength() {
            // Gives the longest item length in characters, or 0 for an empty list; for example,
            // items of 2, 3 and 4 characters give 4.
            int max = 0;
            for (String s : items) {
                max = Math.max(max, s.length());
            }
            return max;
        }
    }
}
