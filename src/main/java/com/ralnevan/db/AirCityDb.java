/*
 * Opens the asset database gxdb.db once per instance and reads from it with raw SQL. City lookups
 * go to the table chosen at construction (m_airport by default) and map its vcode, citycn, allpy,
 * py and airport columns into AirCityVo objects. The code lookups query the fixed tables
 * m_internacode and m_airlines with a bound vcode and return one column of the first matching row,
 * or null.
 */
package com.ralnevan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaviza.util.AssetsDatabaseManager;
import com.quaviza.vo.AirCityVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads city, airport and airline rows from the asset database "gxdb.db". Each instance reads
 * the city table it was made with.
 */
public class AirCityDb {
	private final static String TBNAME="m_airport";	
	/**
	 * This name is concatenated straight into the SELECT text, so a name given to the second
	 * constructor must be a table that has the five columns read below.
	 */
	private String CITY_TABLE_NAME = TBNAME;
	private SQLiteDatabase db;

	public AirCityDb() {
		this.db = AssetsDatabaseManager.getManager().getDatabase("gxdb.db");
	}
	
	public AirCityDb(String tbname) {
		CITY_TABLE_NAME = tbname;
		this.db = AssetsDatabaseManager.getManager().getDatabase("gxdb.db");

	}
	
	/**
	 * Returns every row of the city table in cursor order; an empty table gives an empty list, not
	 * null.
	 */
	public List<AirCityVo> getAllCity(){
		List<AirCityVo> list = new ArrayList<AirCityVo>();
		
        String selectSql="SELECT * from " +CITY_TABLE_NAME; 
       
        Cursor c = db.rawQuery(selectSql, null);
 		while(c.moveToNext()){
 			String vcode = c.getString(c.getColumnIndex("vcode"));
 			String citycn = c.getString(c.getColumnIndex("citycn"));
 			String allpy = c.getString(c.getColumnIndex("allpy"));
 			String py = c.getString(c.getColumnIndex("py"));
 			String airport = c.getString(c.getColumnIndex("airport"));
 			
 			AirCityVo item = new AirCityVo(vcode,citycn,allpy,py,airport);
 			list.add(item);
 		}
 		c.close();
		return list;
	}
	
	//在本地中获取城市信息
	public AirCityVo getCity(String city) {
		AirCityVo item =null;
		// Null or empty input returns null without a query. Otherwise a null result from the first
		// lookup leads to one repeat of the same lookup, and null comes back if neither finds a
		// row.
		if(TextUtils.isEmpty(city)){
			//do noting
		}else  {
			item = this.getCityInfo(city);
			if (item == null) {
				item = this.getCityInfo(city);
			}
		}
		
		return item;
	}
	
	/**
	 * 在国际城市代码表里找城市中文名称
	 * @param vcode
	 * @return
	 */
	public String getInternetCityName(String vcode){
		//gxdb中的表
		 Cursor c = db.rawQuery("select citycn from m_internacode where vcode=?",new String[]{vcode}); 
		 // The finally block closes the cursor on both the found and the not-found return.
		 try {
			 if(c.moveToFirst()){
				 return c.getString(c.getColumnIndex("citycn"));
			 }		
			 return null;
		 } finally {
			 c.close();
		 }
	}			
	/**
	 * 在国际城市代码表里找机场名称
	 * @param vcode
	 * @return
	 */
	public String getInternetAirport(String vcode){
		//gxdb中的表
		 Cursor c = db.rawQuery("select airport from m_internacode where vcode=?",new String[]{vcode}); 
		 try {
			 if(c.moveToFirst()){
				 return c.getString(c.getColumnIndex("airport"));
			 }
			
			return null;
		 } finally {
			 c.close();
		 }
	}	
	/**
	 * 在航空公司表里找到中文名称
	 * @param vcode
	 * @return
	 */
	public String getInternetAirLines(String vcode){
		//gxdb中的表
		 Cursor c = db.rawQuery("select vname from m_airlines where vcode=?",new String[]{vcode}); 
		 try {
			 if(c.moveToFirst()){
				 return c.getString(c.getColumnIndex("vname"));
			 }
			return null;
		 } finally {
			 c.close();
		 }
	}	
	
	/**
	 * Matches citycn exactly and builds a value from the first matching row only; with no match it
	 * returns null.
	 */
	private AirCityVo getCityInfo(String city){
		AirCityVo vo = null;	
		String selectSql="SELECT * from " +CITY_TABLE_NAME+" where citycn=?"; 
		Cursor c = db.rawQuery(selectSql, new String[]{city});		
		if (c.moveToFirst()) {
			String vcode = c.getString(c.getColumnIndex("vcode"));
 			String citycn = c.getString(c.getColumnIndex("citycn"));
 			String allpy = c.getString(c.getColumnIndex("allpy"));
 			String py = c.getString(c.getColumnIndex("py"));
 			String airport = c.getString(c.getColumnIndex("airport"));
 			
 			vo = new AirCityVo(vcode,citycn,allpy,py,airport);
		}		
		c.close();
		return vo;
	}
}
