/*
 * Collects one passenger's name, ticket type, ID type, ID number and insurance count, and returns
 * them to the calling screen. The caller passes a passenger object as "person", and may pass a
 * position as "m". A passenger that already has a name is prefilled into the form. On confirm, the
 * input is checked and written into that same object. The object is then returned through
 * setResult, with the result code telling a new entry from an edit of position "m".
 */
package com.quaviza.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.vo.AirTicketPersonVo;
import com.quaviza.vo.OrderAirTicketSubmitVo;

//旅游-机票
public class AirTicketSelectPersonActivity extends BaseActivity {
	
	private OrderAirTicketSubmitVo order ;
	private Spinner sptype;
    private ArrayAdapter<String> typeadapter;
    private static final String[] mtype = {"成人票(>12岁)","儿童票(<12岁)"}; // 成人票类型
    
    private Spinner spIDtype;
    private static final String[] mIDtype = {"身份证","护照","军人证","港澳通行证","台胞证","学生证","其它"}; // 证件类型
    
    private Spinner spSafe;
    /**
     * onClick tells the two choices apart by exact comparison with the first string, so editing
     * this text changes how insurance is stored.
     */
    private static final String[] msafetype = {"20元/1份      1份","20元/1份      0份"}; // 保险份数
    
    private EditText id_ednumber;
    private EditText edname;
    
    private AirTicketPersonVo person ;
    
    /**
     * Stays -1 when no "m" extra is given, meaning a new passenger; otherwise it is the position
     * being edited, which is echoed back in the result.
     */
    private int index;
    
	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.topAccountTitle)).setText("添加乘机人信息");
		
		// The prefill check below calls a getter on this object with no null test, so callers must
		// supply a "person" extra.
		person = (AirTicketPersonVo) getIntent().getSerializableExtra("person");
		index = getIntent().getIntExtra("m", -1);
		
		sptype = (Spinner) this.findViewById(R.id.airticket_first_sptype);
		
		// 将可选内容与ArrayAdapter连接起来
		typeadapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, mtype);

        // 设置下拉列表的风格
		typeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 将adapter 添加到spinner中
		sptype.setAdapter(typeadapter);
		
		spIDtype = (Spinner) this.findViewById(R.id.airticket_first_spidtype);
		
	    // 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String>  IDtypeadapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, mIDtype);

        // 设置下拉列表的风格
		IDtypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 将adapter 添加到spinner中
		spIDtype.setAdapter(IDtypeadapter);
		
		spSafe= (Spinner) this.findViewById(R.id.airticket_first_spsafe);
		
	    // 将可选内容与ArrayAdapter连接起来
		final ArrayAdapter<String>  safeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, msafetype);

        // 设置下拉列表的风格
		safeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 将adapter 添加到spinner中
		spSafe.setAdapter(safeAdapter);

		((ImageButton) findViewById(R.id.airticket_select_airsureok)).setOnClickListener(this);
		
		id_ednumber = (EditText) findViewById(R.id.airticket_select_idnumber);
		
		edname = (EditText) findViewById(R.id.airticket_select_name);
		

		// Only a passenger with a name is treated as existing. Its stored ticket type is the short
		// form, such as "成人票", which searchArray finds inside the longer spinner label.
		if(person.getAirticketname()!=null){
			edname.setText(person.getAirticketname());
			id_ednumber.setText(person.getAirticketidnumber());
			sptype.setSelection(searchArray(mtype, person.getAirtickettype()));
			spIDtype.setSelection(searchArray(mIDtype, person.getAirticketidtype()));
			if(person.getAirticketsafe() ==1){
				spSafe.setSelection(0);

			}else{
				spSafe.setSelection(1);
			}
		}
		
	}
	//添加数据数组查找方法，防意外
	private int searchArray(String[] arrstr,String searchstr){
		// Returns the index of the first entry that contains searchstr, or -1 if none does. For
		// example, searching mtype for "儿童票" skips "成人票(>12岁)" and returns 1.
		int retint = -1;
		for(int i = 0;i<arrstr.length;i++){
			if(arrstr[i].indexOf(searchstr) > -1){
				retint = i;
				break;
			}
		}
		return retint;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.airticket_select_airsureok:
			if(CheckInput()){
				
				person.setAirticketname(edname.getText().toString());
				person.setAirticketidtype(spIDtype.getSelectedItem().toString());
				person.setAirticketidnumber(id_ednumber.getText().toString());
				
				// == compares references. It matches because the selected item is the String
				// object from msafetype, and equal string literals are interned as one object.
				if(spSafe.getSelectedItem().toString() == "20元/1份      1份"){
					person.setAirticketsafe(1);
				}else{
					person.setAirticketsafe(0);
				}
				// The type is saved without the age range, which is the form the prefill searches
				// for.
				if(sptype.getSelectedItem().toString() == "成人票(>12岁)"){
					person.setAirtickettype("成人票");
				}else{
					person.setAirtickettype("儿童票");
				}
				startActivityfinish(person);
			}
			break;
		
		}
		
	}
	
	private void startActivityfinish(AirTicketPersonVo person){
		Intent i = new Intent();
		i.putExtra("person", person);
		
		// The other branch uses its own result code and returns "m" so the caller knows which
		// entry to replace.
		if(index==-1){
			setResult(RESULT_OK, i);
		}else{
			i.putExtra("m", index);
			setResult(1000054, i);
		}
		finish();
	}

	private boolean CheckInput(){
		// Checks run in order and stop at the first failure, which shows a toast and focuses that
		// field. The ID number pattern applies only when the ID type is 身份证.
		boolean ret = false;

		if("".equals(edname.getText().toString())){
			Toast.makeText(this, "请输入乘机人姓名!", Toast.LENGTH_SHORT).show();
			edname.requestFocus();
		}else if("".equals(id_ednumber.getText().toString())){
			Toast.makeText(this, "请输入证件号码!", Toast.LENGTH_SHORT).show();
			id_ednumber.requestFocus();
		}else if(spIDtype.getSelectedItem().toString() == "身份证" && !personIdValidation(id_ednumber.getText().toString())){
			Toast.makeText(this, "请输入正确的身份证号码!", Toast.LENGTH_SHORT).show();
			id_ednumber.requestFocus();
		}else{
			ret = true;
		}

		return ret;
	}
	/**
	 * 判断输入的身份证号码是否合法
	 * @param text 内容
	 * @return true|false
	 */
	private boolean personIdValidation(String text){
		
		String regx = "[0-9]{17}x";
		String regX = "[0-9]{17}X";
		String reg1 = "[0-9]{15}";
		String regex = "[0-9]{18}";
		// matches() needs the whole text to fit one pattern: exactly 15 digits, exactly 18 digits,
		// or 17 digits then x or X. For example, "12345678901234567X" passes.
		return text.matches(regx) || text.matches(reg1) || text.matches(regex) || text.matches(regX);

	}
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.airticket_select_airperson);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		
	}

}
