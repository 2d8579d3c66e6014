/*
 * Shows the signed-in user's air ticket orders in a list and opens one order's detail page on tap.
 * processLogic sends the user id to the GetAirticketOrderList endpoint. The callback keeps the
 * parsed orders and binds a new adapter to the list view found in findViewById. A row click passes
 * that order's air id on as the "id" extra.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.AirTicketOrderListAdapter;
import com.quaviza.parser.AirTicketOrderParser;
import com.quaviza.vo.AirTicketOrderVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.List;

/**机票订单 列表
 */
public class OrderAicticketListActivity extends BaseAccountActivity implements AdapterView.OnItemClickListener{
    private ListView listView;
    private AirTicketOrderListAdapter AirticketOrderListAdapter;
    private List<AirTicketOrderVo> list;
    @Override
    protected void findViewById() {
    	TextView t=(TextView)findViewById(R.id.topAccountTitle);
    	t.setText("飞机票订单");
    	listView = (ListView) findViewById(R.id.Perform_order_lv);
    	listView.setOnItemClickListener(this);	
    }
    
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.my_airticket_order_activity);      
    }

    @Override
    protected void setListener() {
    	
    }

    @Override
    protected void processLogic() {  
		InitAirTicketOrder();
	}  
    
    @Override
    public void onClick(View v) {
       
    }

    private  void InitAirTicketOrder(){

        showTopPro=true;
        RequestVo reqVo=new RequestVo();
        reqVo.requestUrl=R.string.GetAirticketOrderList;
        reqVo.context=context;
        HashMap<String , String > requestDataMap=new HashMap<String, String>();
        requestDataMap.put("userid", ECApplication.GetUserId());
        reqVo.requestDataMap=requestDataMap;

        reqVo.jsonParser=new AirTicketOrderParser();
        super.getDataFromServer(reqVo,new DataCallback<List<AirTicketOrderVo>>() {
            @Override
            public void processData(List<AirTicketOrderVo> orders, boolean result) {
                // The result flag is not checked: whatever list the parser produced, null
                // included, goes to a fresh adapter that replaces any earlier one.
                OrderAicticketListActivity.this.list=orders;
                //加载视图
                AirticketOrderListAdapter = new AirTicketOrderListAdapter(list, listView,context);
                listView.setAdapter(AirticketOrderListAdapter);

            }
        });

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Rows whose view carries no order under tag_airorder_List_item are ignored. Otherwise the
		// order's getAirid value becomes the "id" extra that OrderAirTicketSubmitEndActivity reads
		// as its order id.
		if(v.getTag(R.id.tag_airorder_List_item)!=null){
			AirTicketOrderVo airtickvo = (AirTicketOrderVo)v.getTag(R.id.tag_airorder_List_item);
		   Intent airOrderEndIntent = new Intent(this,OrderAirTicketSubmitEndActivity.class);
		   airOrderEndIntent.putExtra("id", airtickvo.getAirid());
		   startActivity(airOrderEndIntent);
		}
	}
}
