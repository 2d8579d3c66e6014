/*
 * Edits the user's delivery address, picking province, city and a third area level from cascading
 * spinners filled from the M_Area table of the bundled gxdb.db database. processLogic takes the
 * address from the intent or, when none was passed, fetches it from the server, then InitPro fills
 * the text fields and the province list. Each province selection reloads the cities from rows
 * whose parent is that province's id, and each city selection reloads the third list the same way.
 * Saving sends every field, and on success returns the entered name and phone to the caller.
 */
package com.ralnevan.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.AddressAndDeliverParser;
import com.quaviza.parser.ResultParser;
import com.quaviza.util.AssetsDatabaseManager;
import com.quaviza.vo.AreaVo;
import com.quaviza.vo.CItem;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserAddressVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressActivity extends BaseAccountActivity implements
		AdapterView.OnItemSelectedListener {

	private EditText username;

	private EditText address;

	private EditText phone;

	private ImageButton imagebtnok;

	/**
	 * Opened in findViewById and queried again each time a spinner cascades.
	 */
	private SQLiteDatabase db;

	/**
	 * Stays null when neither the intent nor the server reply supplied an address.
	 */
	private UserAddressVo useraddress;

	/**
	 * Read from shared preferences under "id", so it is null when nothing was stored there.
	 */
	private String userid;

	private Spinner sprro;

	private Spinner spcity;

	private Spinner sppope;

	private List<AreaVo> areals;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBtnOK:
			if (CheckTextEdit()) {
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = R.string.PutUserAddress;

				reqVo.context = context;

				HashMap<String, String> requestDataMap = new HashMap<String, String>();
				requestDataMap.put("userid", userid);
				if (useraddress == null) {
					// With no known address the id is sent empty; otherwise the existing address
					// id goes with the update.
					requestDataMap.put("adid", "");
				} else {
					requestDataMap.put("adid", useraddress.getAdid());
				}
				requestDataMap.put("adname", username.getText().toString());
				// Each spinner contributes its selected item's text, not its id.
				requestDataMap.put("adpro", sprro.getSelectedItem().toString());
				requestDataMap.put("adcity", spcity.getSelectedItem()
						.toString());
				requestDataMap.put("adpope", sppope.getSelectedItem()
						.toString());
				requestDataMap.put("adadd", address.getText().toString());
				requestDataMap.put("adphone", phone.getText().toString());

				reqVo.requestDataMap = requestDataMap;

				reqVo.jsonParser = new ResultParser();
				super.getDataFromServer(reqVo, new DataCallback<Boolean>() {

					@Override
					public void processData(Boolean success,
							boolean result) {
						if (success) {
							// Only name and phone are handed back, taken from the fields as they
							// stood when the request was sent.
							Intent i = new Intent();
							i.putExtra("username", username.getText()
									.toString());
							i.putExtra("phone", phone.getText().toString());
							setResult(Address_Edit_ok, i);
							finish();
						}
					}
				});
			}
			break;
		}
	}

	private boolean CheckTextEdit() {
		// Checks name, street address, phone and province in that order; only the first failure is
		// reported, and nothing gets focus.
		boolean bfalse = false;
		if ("".equals(username.getText().toString())) {
			Toast.makeText(this, "请输入收票人姓名", Toast.LENGTH_SHORT).show();
		} else if ("".equals(address.getText().toString())) {
			Toast.makeText(this, "请输入街道地址", Toast.LENGTH_SHORT).show();
		} else if ("".equals(phone.getText().toString())) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (sprro.getSelectedItem() == null) {
			// The provinces are filled only once the address fetch has answered.
			Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
		}else{
			bfalse = true;
		}
		return bfalse;
	}

	@Override
	protected void findViewById() {
		showTopPro = true;
		sprro = (Spinner) findViewById(R.id.sppro);
		spcity = (Spinner) findViewById(R.id.spcity);
		sppope = (Spinner) findViewById(R.id.sppope);
		((TextView) findViewById(R.id.topAccountTitle))
				.setText(R.string.my_top_address);

		username = (EditText) findViewById(R.id.text_adressname);
		address = (EditText) findViewById(R.id.text_adressadress);
		phone = (EditText) findViewById(R.id.text_adressphone);
		imagebtnok = (ImageButton) findViewById(R.id.imageBtnOK);

		db = AssetsDatabaseManager.getManager().getDatabase("gxdb.db");

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_account_adress_activity);
	}

	@Override
	protected void processLogic() {

		useraddress = (UserAddressVo) getIntent().getSerializableExtra(
				"useraddress");
		/**
		 * 若没有地址信息 则从网络重新获取
		 */
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		userid = sp.getString("id", null);
		// Without an intent address the province list is built only inside the callback, after the
		// reply arrives.
		if (useraddress == null) {
			RequestVo vo = new RequestVo();
			vo.context = this;
			vo.requestDataMap = new HashMap<String, String>();
			vo.requestDataMap.put("id", userid);
			vo.jsonParser = new AddressAndDeliverParser();
			vo.requestUrl = R.string.getAddressAndDeliver;
			getDataFromServer(vo, new DataCallback<Map<String, Object>>() {

				@Override
				public void processData(Map<String, Object> addressAndDeliver,
						boolean result) {
					// A null reply leaves the form blank and the spinners empty.
					if (addressAndDeliver != null) {
						useraddress = (UserAddressVo) addressAndDeliver
								.get("UserAddressVo");
						// 加载省 地址数据
						InitPro();
					}
				}
			});
		}else{
			InitPro();
		}
	}

	/**
	 * 初始化 收货地址 数据
	 * 
	 */
	private void InitEditText() {
		if (useraddress != null) {
			if (useraddress.getAdname() != null) {
				username.setText(useraddress.getAdname());
			}
			if (useraddress.getAdadd() != null) {
				address.setText(useraddress.getAdadd());
			}
			if (useraddress.getAdphone() != null) {
				phone.setText(useraddress.getAdphone());
			}
		}
	}

	/**
	 * 初始化 数据库中 所有省地址数据
	 * 
	 * @Title: InitPro
	 */
	private void InitPro() {
		// Text fields are filled first, from whichever address source won.
		InitEditText();
		List<CItem> lst = new ArrayList<CItem>();
		CItem ct;
		// Top-level provinces are the rows with parent 0; each becomes an item pairing its pid
		// with its province text.
		Cursor cursor = db.query("M_Area", null, "parent='" + 0 + "'", null,
				null, null, null);
		while (cursor.moveToNext()) {
			String pid = cursor
					.getString(cursor.getColumnIndexOrThrow("pid"));
			String province = cursor.getString(cursor
					.getColumnIndexOrThrow("province"));
			ct = new CItem(pid, province);
			lst.add(ct);
		}
		cursor.close();
		ArrayAdapter<CItem> adapter = new ArrayAdapter<CItem>(this,
				R.layout.spinnerlayout, lst);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sprro.setAdapter(adapter);
		// The stored province is matched against each item's value, not its id; if nothing
		// matches, the spinner keeps the adapter's default first item.
		if (useraddress != null && useraddress.getAdpro() != null) {
			for (int i = 0; i < lst.size(); i++) {
				if (useraddress.getAdpro().equals(lst.get(i).GetValue())) {
					sprro.setSelection(adapter.getPosition(lst.get(i)));
					break;
				}
			}
		} else {
			// Choosing a selection leads to onItemSelected, which loads the cities for that
			// province.
			sprro.setSelection(adapter.getPosition(lst.get(0)));
		}
	}

	/**
	 * 根据 省ID 加载市数据
	 * 
	 * @Title: InitSpcity
	 */
	private void InitSpcity(String id) {
		List<CItem> lst = new ArrayList<CItem>();
		CItem ct;
		// Children of the given area id; the same query shape serves each level.
		Cursor cursor = db.query("M_Area", null, "parent='" + id + "'", null,
				null, null, null);
		while (cursor.moveToNext()) {
			String pid = cursor
					.getString(cursor.getColumnIndexOrThrow("pid"));
			String province = cursor.getString(cursor
					.getColumnIndexOrThrow("province"));
			ct = new CItem(pid, province);
			lst.add(ct);
		}
		cursor.close();
		ArrayAdapter<CItem> adapter = new ArrayAdapter<CItem>(this,
				R.layout.spinnerlayout, lst);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spcity.setAdapter(adapter);
		// When the stored city matches no item, the new adapter's first entry stays selected,
		// which in turn loads its areas.
		if (useraddress != null && useraddress.getAdcity() != null) {
			for (int i = 0; i < lst.size(); i++) {
				if (useraddress.getAdcity().equals(lst.get(i).GetValue())) {
					spcity.setSelection(adapter.getPosition(lst.get(i)));
					break;
				}
			}
		}
	}

	private void InitSppope(String id) {
		List<CItem> lst = new ArrayList<CItem>();
		CItem ct;
		Cursor cursor = db.query("M_Area", null, "parent='" + id + "'", null,
				null, null, null);
		while (cursor.moveToNext()) {
			String pid = cursor
					.getString(cursor.getColumnIndexOrThrow("pid"));
			String province = cursor.getString(cursor
					.getColumnIndexOrThrow("province"));
			ct = new CItem(pid, province);
			lst.add(ct);
		}
		cursor.close();
		ArrayAdapter<CItem> adapter = new ArrayAdapter<CItem>(this,
				R.layout.spinnerlayout, lst);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sppope.setAdapter(adapter);
		// The third level restores the stored value the same way and ends the cascade.
		if (useraddress != null && useraddress.getAdpope() != null) {
			for (int i = 0; i < lst.size(); i++) {
				if (useraddress.getAdpope().equals(lst.get(i).GetValue())) {
					sppope.setSelection(adapter.getPosition(lst.get(i)));
					break;
				}
			}
		}
	}

	@Override
	protected void setListener() {
		// The third spinner gets no item listener, since nothing depends on its choice.
		sprro.setOnItemSelectedListener(this);
		spcity.setOnItemSelectedListener(this);
		imagebtnok.setOnClickListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the id from the selected item itself, so a province change rebuilds the cities
		// and, through the city selection that follows, the third list as well.
		switch (parent.getId()) {
		case R.id.sppro:
			CItem s = (CItem) sprro.getSelectedItem();
			InitSpcity(s.GetID());
			break;
		case R.id.spcity:
			CItem scity = (CItem) spcity.getSelectedItem();
			InitSppope(scity.GetID());
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
