/*
 * Lets the user pick a city from a server-supplied dictionary list and stores it through setCity
 * before closing. getData requests the "code_city" type values with code 5; onSuccess matches that
 * code, refills the list shared with SelectCityAdapter and notifies it. A tapped row becomes a
 * CityObj from its dictionary name and value.
 */
package com.zenmelia.pingpingcamera.ui.loginandregister;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.SelectCityAdapter;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.CityObj;
import com.zenmelia.pingpingcamera.obj.TypeValueObj;

import java.util.ArrayList;

public class SelectCityActivity2 extends BaseInteractActivity implements View.OnClickListener {
    private SelectCityAdapter adapter;
    private ListView lv_city;
    private ArrayList<TypeValueObj> list;
    private ImageView back;
    private TextView tv_title;

    public SelectCityActivity2() {
        super(R.layout.act2_selectcity);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 5:
                ArrayList<TypeValueObj> obj = (ArrayList<TypeValueObj>) res.getData();
                // Only infCode 5, the code passed in getData, refreshes the list; any other code
                // is ignored.
                if (obj != null && obj.size() > 0) {
                }
                list.clear();
                if (obj != null) {
                    list.addAll(obj);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        super.onFail(res);
        // A failure is routed into onCancel, so both paths end in the same handling.
        onCancel(res);
    }

    @Override
    public void onCancel(BaseModel res) {
        super.onCancel(res);
        res.getInfCode();
    }

    protected void getData() {
        // The 5 here is the code onSuccess switches on, tying this reply to this request.
        getTypeValue("code_city", 5);
    }

    protected void findView() {
        tv_title = (TextView) findViewById(R.id.selectcity_title);
        tv_title.setText("选择所在城市");
        lv_city = (ListView) findViewById(R.id.lv_city22);
        back = (ImageView) findViewById(R.id.selectcity_back);
        back.setOnClickListener(this);
        // The list must exist before any reply arrives, since onSuccess clears and refills it in
        // place.
        list = new ArrayList<TypeValueObj>();
        adapter = new SelectCityAdapter(this, list);
        lv_city.setAdapter(adapter);
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityObj cityObj = new CityObj();
                // The list has no header, so position indexes list directly.
                cityObj.setCityName(list.get(position).getDictName());
                cityObj.setCityVlue(list.get(position).getDictValue());
                setCity(cityObj);
                finish();
            }
        });
    }

    protected void refreshView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectcity_back:
                finish();
                break;

            default:
                break;
        }

    }
}
