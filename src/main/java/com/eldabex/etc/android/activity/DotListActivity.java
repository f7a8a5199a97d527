/*
 * Shows a list of service branches passed in by intent, and lets the user filter them, phone one
 * or navigate to one. initViews finds the views, and initData reads the list, filter options and
 * position from the intent, fills the adapter and builds the city and type pickers. initListeners
 * routes clicks to this activity. Adapter row clicks arrive through click, which records the row
 * in currentIndex, and the navigation buttons and call dialog then act on dotList at that index.
 * queryDots posts a new search using the stored position and hands the reply to DotSearchCallback.
 */
package com.eldabex.etc.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.adapter.ServiceDotAdapter;
import com.eldabex.etc.android.entity.ServiceDotListVo;
import com.eldabex.etc.android.entity.ServiceDotVo;
import com.eldabex.etc.utils.MapNavigator;
import com.eldabex.etc.utils.StatusBarUtil;
import com.eldabex.sdk.base.http.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DotListActivity extends BaseActivity implements ServiceDotAdapter.ClickCallback, View.OnClickListener{
    private ListView dotListView;
    ServiceDotAdapter dotAdapter;

    private ImageView closeImage;
    private LinearLayout closeLayout;
    private LinearLayout popupLayout;
    private Button baiduButton;
    private Button gaodeButton;
    private Button tencentButton;
    private Button cancelButton;
    EditText searchEdit;

    private String posX;
    private String posY;

    /**
     * Row last tapped in the adapter, read from the tapped view's tag; the map buttons read
     * dotList at this index, which starts at the first row.
     */
    private int currentIndex = 0;

    List<ServiceDotVo> dotList = new ArrayList<>();
    private String dotType = "";
    private String dotCity = "";

    /**
     * Picker option lists stay empty unless the matching intent extra is non-empty; once filled,
     * their first entry is "全部", which queryDots treats as no filter.
     */
    List<String> cityList = new ArrayList<>();
    List<String> typeList = new ArrayList<>();
    String selectedCity = "";
    String selectedType = "";
    String searchKey = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dot_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        super.onCreate(savedInstanceState);
    }

    private TextView backText;

    /**
     * Dereferences the views found in initViews, so those fields must already be set or this
     * throws NullPointerException; the search box gets a SearchKeyListener rather than a click
     * listener.
     */
    @Override

    protected void initListeners() {
        closeImage.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        backText.setOnClickListener(this);
        gaodeButton.setOnClickListener(this);
        baiduButton.setOnClickListener(this);
        tencentButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
    }

    private  LinearLayout cityLayout;
    private LinearLayout typeLayout;
    private com.bigkoo.pickerview.f.h_2 cityPicker;
    private com.bigkoo.pickerview.f.h_2 typePicker;

    /**
     * Reads every input from the launching intent, and the dotList extra replaces the initial
     * empty list. parseFilterLists must run before the two picker builders, because they hand
     * cityList and typeList to the pickers.
     */
    @Override
    protected void initData() {
        dotList = (List<ServiceDotVo>)getIntent().getSerializableExtra("dotList");
        dotType = getIntent().getStringExtra("dotType");
        dotCity = getIntent().getStringExtra("dotCity");
        posX = getIntent().getStringExtra("posX");
        posY = getIntent().getStringExtra("posY");

        dotAdapter = new ServiceDotAdapter(this, this);
        dotAdapter.setDots(dotList);
        dotAdapter.notifyDataSetChanged();
        dotListView.setAdapter(dotAdapter);

        parseFilterLists();

        initCityPicker();

        initTypePicker();
    }

    /**
     * Builds the city picker with FirstOptionSelectListener for selections and a
     * NoOpPickerListener, then stores the built picker and gives it cityList.
     */
    private void initCityPicker() {
        com.bigkoo.pickerview.b.a_2 pvOptions = new com.bigkoo.pickerview.b.a_2(this, new FirstOptionSelectListener(this));
        pvOptions.a("城市");
        pvOptions.c(20);
        pvOptions.d(Color.LTGRAY);
        pvOptions.a(0, 1);
        pvOptions.a(Color.WHITE);
        pvOptions.h(Color.DKGRAY);
        pvOptions.i(Color.LTGRAY);
        pvOptions.b(Color.YELLOW);
        pvOptions.f(Color.YELLOW);
        pvOptions.g(Color.LTGRAY);
        pvOptions.b(true);
        pvOptions.a(false);
        pvOptions.e(0);
        pvOptions.a(new NoOpPickerListener(this));

        cityPicker = pvOptions.a();
        cityPicker.a(cityList);
    }

    /**
     * Each extra is expected to be a JSON array of strings, and every space is removed before
     * parsing. For example, the extra [\"A\", \"B\"] gives typeList ["全部", "A", "B"], and a name
     * with inner spaces loses them.
     */
    private void parseFilterLists() {
        if (!dotType.isEmpty()) {
            dotType = dotType.replace(" ", "");
            typeList = JSON.parseArray(dotType, String.class);
            typeList.add(0, "全部");
        }
        if (!dotCity.isEmpty()) {
            dotCity = dotCity.replace(" ", "");
            cityList = JSON.parseArray(dotCity, String.class);
            cityList.add(0, "全部");
        }
    }

    /**
     * Same settings as initCityPicker, but titled for branch type, with SecondOptionSelectListener
     * and typeList.
     */
    private void initTypePicker() {
        com.bigkoo.pickerview.b.a_2 pvOptions = new com.bigkoo.pickerview.b.a_2(this, new SecondOptionSelectListener(this));
        pvOptions.a("网点类型");
        pvOptions.c(20);
        pvOptions.d(Color.LTGRAY);
        pvOptions.a(0, 1);
        pvOptions.a(Color.WHITE);
        pvOptions.h(Color.DKGRAY);
        pvOptions.i(Color.LTGRAY);
        pvOptions.b(Color.YELLOW);
        pvOptions.f(Color.YELLOW);
        pvOptions.g(Color.LTGRAY);
        pvOptions.b(true);
        pvOptions.a(false);
        pvOptions.e(0);
        pvOptions.a(new NoOpPickerListener(this));

        typePicker = pvOptions.a();
        typePicker.a(typeList);
    }

    @Override
    protected void initViews() {
        closeImage = (ImageView) findViewById(R.id.image_close);
        closeLayout = (LinearLayout) findViewById(R.id.layout_close);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        backText = (TextView) findViewById(R.id.text_back);
        dotListView = (ListView) findViewById(R.id.dot_listview);
        popupLayout = (LinearLayout) findViewById(R.id.layout_navigator);
        gaodeButton = (Button) findViewById(R.id.btn_amap);
        baiduButton = (Button) findViewById(R.id.btn_baidumap);
        tencentButton = (Button) findViewById(R.id.btn_tencentmap);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cityLayout = (LinearLayout) findViewById(R.id.layout_city);
        typeLayout = (LinearLayout) findViewById(R.id.layout_type);
        cityText = (TextView) findViewById(R.id.text_city);
        typeText = (TextView) findViewById(R.id.text_type);
    }

    TextView cityText;
    TextView typeText;

    /**
     * Callback from the adapter's row buttons: the clicked view's tag carries the row position,
     * which is saved first so the popup's map buttons later use the same row. Map shows the
     * navigation popup; contact opens the call dialog for that row's phone.
     */
    @Override
    public void click(View view) {
        currentIndex = (int)view.getTag();
        switch (view.getId()) {
            case R.id.tv_map:
                popupLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_contact:
                showCallDialog(dotList.get(currentIndex).getPhone());
                break;
        }
    }

    /**
     * Handles this activity's own views: the three close views finish the activity, the map
     * buttons navigate to the current row, cancel hides the popup, and the two filter layouts show
     * their pickers.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
            case R.id.layout_close:
            case R.id.text_back:
                finish();
                break;
            case R.id.btn_amap:
                if(MapNavigator.isAmapInstalled()){
                    // The origin is passed as 0.0, 0.0 with no name. The destination is the
                    // current row's latitude and longitude strings parsed to doubles, plus its
                    // address, and the other two map cases below do the same. If the map app is
                    // missing, only a toast appears.
                    MapNavigator.openAmapRoute(this, 0.0,0.0,null,
                            Double.valueOf(dotList.get(currentIndex).getLatitude()).doubleValue(),
                            Double.valueOf(dotList.get(currentIndex).getLongitude()).doubleValue(),
                            dotList.get(currentIndex).getAddress());
                }else {
                    Toast.makeText(this, "尚未安装高德地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_baidumap:
                if(MapNavigator.isBaiduMapInstalled()){
                    MapNavigator.openBaiduRoute(this, 0.0,0.0,null,
                            Double.valueOf(dotList.get(currentIndex).getLatitude()).doubleValue(),
                            Double.valueOf(dotList.get(currentIndex).getLongitude()).doubleValue(),
                            dotList.get(currentIndex).getAddress());
                }else {
                    Toast.makeText(this, "尚未安装百度地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_tencentmap:
                if(MapNavigator.isTencentMapInstalled()){
                    MapNavigator.openTencentRoute(this, 0.0,0.0,null,
                            Double.valueOf(dotList.get(currentIndex).getLatitude()).doubleValue(),
                            Double.valueOf(dotList.get(currentIndex).getLongitude()).doubleValue(),
                            dotList.get(currentIndex).getAddress());
                }else {
                    Toast.makeText(this, "尚未安装腾讯地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_cancel:
                popupLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_city:
                cityPicker.j();
                break;
            case R.id.layout_type:
                typePicker.j();
                break;
        }
    }

    /**
     * Builds the query from the stored position, the fixed radius and the optional filters, then
     * posts it to the branch list endpoint; the reply goes to DotSearchCallback. For example, city
     * "全部" with type "" adds neither City nor Type, so only position and radius shape the search.
     */
    public void queryDots(String searchKey, String city, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("POS_X", posX);
        params.put("POS_Y", posY);
        // radius large enough to cover every branch
        params.put("RADIUS", "1000000000000000");
        if (!city.isEmpty() && !city.equals("全部")) {
            params.put("City", city);
        }
        if (!type.isEmpty() && !type.equals("全部")) {
            params.put("Type", type);
        }
        // SearchKey is added only when the search box's trimmed text is non-empty, but the value
        // sent is the searchKey argument rather than the box text.
        if (!searchEdit.getText().toString().trim().isEmpty()) {
            params.put("SearchKey", searchKey);
        }

        Request request = Request.create(getApplicationContext(), ServiceDotListVo.class);
        request.setUrl("system/branch/queryBranchList.do");
        request.setParams(params);
        request.post(new DotSearchCallback(this));
    }

    private AlertDialog.Builder dialog2;
    /**
     * Builds a fresh dialog on each call showing the number: confirm hands the number to
     * CallClickListener, and cancel goes to DismissClickListener.
     */
    public void showCallDialog(String phoneNumber) {
        dialog2 = new AlertDialog.Builder(this);
        dialog2.setTitle("拨打网点电话：");
        dialog2.setMessage(phoneNumber);
        dialog2.setPositiveButton("确定", new CallClickListener(this, phoneNumber));
        dialog2.setNegativeButton("取消", new DismissClickListener(this));
        dialog2.create().show();
    }

}
