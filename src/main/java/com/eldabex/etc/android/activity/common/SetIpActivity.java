/*
 * Settings screen that loads stored values from SpUtils into its fields and writes them back on
 * confirm: the debug toggle (isdebug), the server address (sp_ip), a list of named links
 * (menuBstr, shown in a ListView through MenuBAdapter) and a single debug entry (adebug).
 * loadedMenuList keeps the list parsed in initData so rows that are not on screen can be saved
 * unchanged. Cancel finishes at once; confirm saves and shows a dialog whose button finishes the
 * activity.
 */
package com.eldabex.etc.android.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldabex.basic.util.ResourceReleaser;
import com.eldabex.basic.util.ConfirmDialogUtils;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.adapter.MenuBAdapter;
import com.eldabex.etc.android.entity.ADebugVo;
import com.eldabex.etc.android.entity.menub.MenuBVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	IP地址设置
 *	 
 */
public class SetIpActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private Button confirmButton;
	private Button cancelButton;
	private EditText nameEdit ;
	private EditText urlEdit;
	private EditText toolbarEdit ;
	private EditText titlebarEdit;
	private EditText ipEdit;
	
	private ToggleButton debugToggle;
	
	private ListView menuList;
	
	/**
	 * Starts empty and is replaced only when a stored link list is present, so with none saved
	 * only the visible rows are written.
	 */
	private List<MenuBVo> loadedMenuList = new ArrayList<MenuBVo>();
	
	/**
	 * 保存单个DEBUG
	 */
	private void saveDebugInfo(){
		String url = urlEdit.getText().toString().trim();
		// Nothing is saved when the URL is blank; otherwise the entry also becomes MyApplication's
		// current debugVo and is stored as JSON under adebug, with the name left untrimmed.
		if(StringUtils.isNotEmpty(url)){
			ADebugVo vo = new ADebugVo();
			vo.setUrl(url);
			vo.setName(nameEdit.getText().toString());
			vo.setTitlebar(titlebarEdit.getText().toString().trim());
			vo.setToolbar(toolbarEdit.getText().toString().trim());
			MyApplication.getInstance().debugVo = vo;
			Gson g = new Gson();
			SpUtils.getInstance(this).putString("adebug", g.toJson(vo));
		}
	}
	
	/**
	 * 保存服务器地址，下一个请求即发往此地址
	 */
	private void saveServerAddress(){
		String ip = ipEdit.getText().toString().trim();
		// A blank field keeps the previously stored address.
		if(StringUtils.isNotEmpty(ip)){
			SpUtils.getInstance(context).putString("sp_ip", ip);
		}
	}

	/**
	 * 保存链接列表
	 */
	private void saveMenuList(){
		// Rows on screen are read from their child views; rows scrolled off screen in the ListView
		// keep their loaded values.
		if(menuList.getChildCount() > 0){
			// Works on a copy so loadedMenuList itself is not changed by this save.
			List<MenuBVo> menuVoList = new ArrayList<MenuBVo>(loadedMenuList);
			for(int i= 0;i<menuList.getChildCount();i++){
				MenuBVo menuBVo = new MenuBVo();
				View v = menuList.getChildAt(i);
				TextView nameEdit = (TextView)v.findViewById(R.id.tv_menu_name);
				EditText urlEdit = (EditText)v.findViewById(R.id.et_url);
				menuBVo.setName(nameEdit.getText().toString());
				menuBVo.setUrl(urlEdit.getText().toString());
				// Child i of the ListView shows adapter position firstVisible + i; e.g. with
				// position 3 first on screen, child 0 replaces entry 3, and positions past the
				// loaded list are appended.
				int position = menuList.getFirstVisiblePosition() + i;
				if(position < menuVoList.size()){
					menuVoList.set(position, menuBVo);
				}else{
					menuVoList.add(menuBVo);
				}
			}
			Gson g = new Gson();
			SpUtils.getInstance(context).putString("menuBstr", g.toJson(menuVoList));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_set_layout;
	}

	@Override
	protected void initData() {
		// initViews must have run first, as every view field is used here.
		boolean isDebug = SpUtils.getInstance(context).getBoolean("isdebug");
		if(isDebug){
			debugToggle.setChecked(true);
		}else{
			debugToggle.setChecked(false);
		}
		
		List<MenuBVo> menuVoList = new ArrayList<MenuBVo>();
		// The server address that the app's requests go to.
		ipEdit.setText(SpUtils.getInstance(context).getString("sp_ip",
				ResourceReleaser.serverUrl));

		// Each element needs both name and url; a missing key or bad JSON throws JSONException,
		// which is printed and leaves the adapter unset and loadedMenuList unchanged.
		String str = SpUtils.getInstance(context).getString("menuBstr", null);
		try {
			if(StringUtils.isNotEmpty(str)){
				JSONArray jsonArray = new JSONArray(str);
				int count = jsonArray.length();
				if(count > 0){
					for(int i= 0 ;i<jsonArray.length();i++){
						MenuBVo menuBVo = new MenuBVo();
						JSONObject jsob = jsonArray.getJSONObject(i);
						menuBVo.setName(jsob.getString("name"));
						menuBVo.setUrl(jsob.getString("url"));
						menuVoList.add(menuBVo);
					}
				}
				MenuBAdapter adapter = new MenuBAdapter(menuVoList, this);
				menuList.setAdapter(adapter);
				loadedMenuList = menuVoList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String adebugStr = SpUtils.getInstance(this).getString("adebug");
		if(StringUtils.isNotEmpty(adebugStr)){
			Gson g = new Gson();
			// The adebug value is the Gson form written by saveDebugInfo.
			ADebugVo adebugVo = g.fromJson(adebugStr, ADebugVo.class);
			nameEdit.setText(adebugVo.getName());
			urlEdit.setText(adebugVo.getUrl());
			toolbarEdit.setText(adebugVo.getToolbar());
			titlebarEdit.setText(adebugVo.getTitlebar());
		}
	}

	@Override
	protected void initListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		debugToggle.setOnCheckedChangeListener(new SetIpCheckedListener(this));
	}

	@Override
	protected void initViews() {
		cancelButton = (Button) findViewById(R.id.common_button_cancel);
		confirmButton = (Button)findViewById(R.id.common_button_submit);
		debugToggle = (ToggleButton)findViewById(R.id.debug_togglebutton);
		menuList = (ListView)findViewById(R.id.menu_b_listview);
		nameEdit = (EditText)findViewById(R.id.url_name_edittext);
		urlEdit = (EditText)findViewById(R.id.url_url_edittext);
		titlebarEdit = (EditText)findViewById(R.id.page_titlebar_edittext);
		toolbarEdit  = (EditText)findViewById(R.id.page_toolbar_edittext);
		ipEdit = (EditText)findViewById(R.id.ip_edittext);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.common_button_cancel:
			finish();
			break;
		case R.id.common_button_submit:
			// Saving happens before the dialog is shown, and saveDebugInfo runs right after show
			// returns, before the user answers.
			this.saveMenuList();
			this.saveServerAddress();
			ConfirmDialogUtils.show(new SetIpDialogListener(
					SetIpActivity.this), null, "提示",
					"更新成功", context);
			saveDebugInfo();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Mirrors the checked state into AppConfig.debug.
		if(isChecked){
			AppConfig.debug = true;
		}else{
			AppConfig.debug = false;
		}
	}

}
