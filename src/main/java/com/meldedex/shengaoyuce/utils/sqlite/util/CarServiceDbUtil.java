/*
 * Static helpers that read and write four related tables in the SQLite file user_record.db: cars,
 * each car's service items, the service records of a car, and the items done in each record. Every
 * method that touches the database builds its own MyDatabaseHelper, opens a readable or writable
 * database, and closes it before returning, so no connection is shared between calls. Reads turn
 * cursor rows into model objects, and paged lists pair with the count methods. Save methods insert
 * when the object's id is 0 and otherwise update, then bring the child rows in line with the
 * object's item list. Deletes remove child rows before their parent inside one explicit
 * transaction.
 */
package com.meldedex.shengaoyuce.utils.sqlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.carservice.Car;
import com.meldedex.shengaoyuce.model.carservice.CarServiceItem;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnce;
import com.meldedex.shengaoyuce.model.carservice.CarServiceOnceItem;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; the only thing the methods share is the database name and version 1 passed to
 * each new MyDatabaseHelper.
 */
public class CarServiceDbUtil {
	/**
	 * 获取车辆
	 * @param context
	 * @return 返回车辆集合
	 */
    public static List<Car> listCars(Context context) {
		List<Car> listobject = new ArrayList<Car>();
		MyDatabaseHelper mdb = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = mdb.getReadableDatabase();
		// The always-true where 1=1 lets a further condition start with and; as it stands it
		// matches every car, newest id first.
		String sql = "select * from t_car"+ " where 1=1 "; 
		sql += " order by id desc";
		Cursor cursor = db.rawQuery(sql, null);
		int id;
		String name;
		String number;
		Long time;
		Integer km;
		// The cursor and database are closed only after the loop, so the list is fully built
		// before the connection goes away.
		while (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
			name = cursor.getString(cursor.getColumnIndex("d_name"));
			number = cursor.getString(cursor.getColumnIndex("d_car_number"));
			time = cursor.getLong(cursor.getColumnIndex("d_reg_time"));
			km = cursor.getInt(cursor.getColumnIndex("d_current_km"));
			listobject.add(new Car(id, name, number, time, km));
		}
		cursor.close();
		db.close();
		return listobject;
	}
    /**
	 * 获取车的保养项目
	 * @param context
	 * @return  返回车的保养项目集合
	 */
	public static List<CarServiceItem> listCarServiceItems(Context context, int carId){
		List<CarServiceItem> listobject = new ArrayList<CarServiceItem>();
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getReadableDatabase();
        // Rows are filtered by the car's id, and ascending id returns the items in the order they
        // were inserted.
        String sql = "select * from t_car_service_item"+ " where car_id = " + carId;
        sql +=" order by id asc";
        Cursor cursor = db.rawQuery(sql, null);
        while(cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("d_name"));
            int km = cursor.getInt(cursor.getColumnIndex("d_km_space"));
            int month = cursor.getInt(cursor.getColumnIndex("d_month_space"));
            // carId comes from the parameter, not from the row, since every row matched on that
            // value.
            listobject.add(new CarServiceItem(id, carId, name, km, month));
        }
        cursor.close();
        db.close();
        return listobject;
	}
	
	/**
	 * 获取车辆
	 * @param context
	 * @return 返回车辆集合
	 */
	public static List<Car> listCarsByPage(Context context, MyPage page) {
		List<Car> listobject = new ArrayList<Car>();
		MyDatabaseHelper mdb = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = mdb.getReadableDatabase();
		String sql = "select * from t_car"+ " where 1=1 "; 
		sql += " order by id desc";
		// Page numbers start at 1. With pageSize 10 and pageNum 3 the text becomes LIMIT 10 OFFSET
		// (2 * 10), so SQLite skips 20 rows and returns the 21st to 30th cars in descending id
		// order.
		sql+= " LIMIT "+ page.getPageSize() + " OFFSET (" + (page.getPageNum()-1L) +" * "+ page.getPageSize() + ")";
		Cursor cursor = db.rawQuery(sql, null);
		int id;
		String name;
		String number;
		Long time;
		Integer km;
		while (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
			name = cursor.getString(cursor.getColumnIndex("d_name"));
			number = cursor.getString(cursor.getColumnIndex("d_car_number"));
			time = cursor.getLong(cursor.getColumnIndex("d_reg_time"));
			km = cursor.getInt(cursor.getColumnIndex("d_current_km"));
			listobject.add(new Car(id, name, number, time, km));
		}
		cursor.close();
		db.close();
		return listobject;
	}
	/**
	 * 获取车保养记录
	 * @param context
	 * @return 返回车保养记录集合
	 */
	public static List<CarServiceOnce> listCarServiceOnces(Context context, MyPage page, int carId){
		List<CarServiceOnce> listobject = new ArrayList<CarServiceOnce>();
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getReadableDatabase();
        String sql = "select * from t_car_service_once "+ " where car_id = " + carId;
        // Sorting on time and then id gives records that share a time a fixed order, newest id
        // first, so pages do not overlap or skip rows between calls.
        sql +="  order by d_current_time desc,id desc";
        // Same paging as listCarsByPage; countCarServiceOnces gives the total these pages are
        // taken from.
        sql+= " LIMIT "+ page.getPageSize() + " OFFSET (" + (page.getPageNum()-1L) +" * "+ page.getPageSize() + ")";
        Cursor cursor = db.rawQuery(sql, null);
        while(cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int km = cursor.getInt(cursor.getColumnIndex("d_current_km"));
            Long time = cursor.getLong(cursor.getColumnIndex("d_current_time"));
            String bz = cursor.getString(cursor.getColumnIndex("d_bei_zhu"));
            listobject.add(new CarServiceOnce(id, carId, km, time, bz));
        }
        cursor.close();
        db.close();
        return listobject;
	}
	public static int countCarServiceOnces(Context context, int carId) {
		MyDatabaseHelper mdb = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = mdb.getReadableDatabase();
		String sql = "select count(*) from t_car_service_once where car_id = " + carId;
		Cursor cursor = db.rawQuery(sql, null);
		int rc = 0;
		// count(*) always yields one row, so moveToFirst normally succeeds; rc starts at 0 for the
		// case it does not.
		if(cursor.moveToFirst()) {
			rc = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return rc;
	}
	public static int countCarServiceOnceItems(Context context, int carServiceItemId) {
		MyDatabaseHelper mdb = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = mdb.getReadableDatabase();
		// Counts how many record items, across all records, refer to the given service item id.
		String sql = "select count(*) from t_car_service_once_item where car_service_item_id="+carServiceItemId;
		Cursor cursor = db.rawQuery(sql, null);
		int rc = 0;
		if(cursor.moveToFirst()) {
			rc = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return rc;
	}
	public static int countCars(Context context) {
		MyDatabaseHelper mdb = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = mdb.getReadableDatabase();
		String sql = "select count(*) from t_car";
		// The where 1=1 matches every row, so this is the total the paged car list is taken from.
		sql += " where 1=1 ";
		Cursor cursor = db.rawQuery(sql, null);
		int rc = 0;
		if(cursor.moveToFirst()) {
			rc = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return rc;
	}

	public static List<CarServiceOnceItem> listCarServiceOnceItems(Context context, int onceId) {
		List<CarServiceOnceItem> listobject = new ArrayList<CarServiceOnceItem>();
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getReadableDatabase();
        // The service item name is aliased csiname so it does not clash with the once-item
        // columns. Because of the left join, an item whose t_car_service_item row is gone is still
        // listed, and its serviceItemName is null.
        String sql = "select csoi.* ,csi.d_name csiname ";
        sql += " from t_car_service_once_item csoi ";
        sql += " left join t_car_service_item csi on csoi.car_service_item_id = csi.id";
        // Only items of the given record are read; ordering on csoi.id keeps them in insertion
        // order.
        sql +=" where csoi.car_service_once_id = " + onceId;
        sql += " order by csoi.id asc";
        Cursor cursor = db.rawQuery(sql, null);
        while(cursor.moveToNext()){
            // Only csoi.* supplies an id column (csi adds just csiname), so this index points at
            // the record item's own id.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int carId = cursor.getInt(cursor.getColumnIndex("car_id"));
            int carServiceItemId = cursor.getInt(cursor.getColumnIndex("car_service_item_id"));
            String beizhu = cursor.getString(cursor.getColumnIndex("d_bei_zhu"));
            String carServiceItemName = cursor.getString(cursor.getColumnIndex("csiname"));
            // The record id is taken from the parameter, since every row matched it in the where
            // clause.
            CarServiceOnceItem cso = new CarServiceOnceItem(id, carId, onceId, carServiceItemId, beizhu);
            cso.setServiceItemName(carServiceItemName);
            listobject.add(cso);
        }
        cursor.close();
        db.close();
        return listobject;
	}
	
	public static Car getCar(Context context, int carId) {
		Car object = null;
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getReadableDatabase();
        String sql = "select * from t_car";
        // The id is unique, so at most one row comes back; if none does the method returns null.
        sql += " where id= " + carId;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("d_name"));
            String number = cursor.getString(cursor.getColumnIndex("d_car_number"));
            Long time = cursor.getLong(cursor.getColumnIndex("d_reg_time"));
            Integer km = cursor.getInt(cursor.getColumnIndex("d_current_km"));
            object = new Car(id, name, number, time ,km);
        }
        cursor.close();
        db.close();
        return object;
	}
	public static CarServiceOnce getCarServiceOnce(Context context, int onceId) {
		CarServiceOnce object = null;
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getReadableDatabase();
        String sql = "select * from t_car_service_once";
        sql += " where id= " + onceId;
        Cursor cursor = db.rawQuery(sql, null);
        // Returns null when no record has this id, so callers must check before use.
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int carId = cursor.getInt(cursor.getColumnIndex("car_id"));
            Integer km = cursor.getInt(cursor.getColumnIndex("d_current_km"));
            Long time = cursor.getLong(cursor.getColumnIndex("d_current_time"));
            String beizhu = cursor.getString(cursor.getColumnIndex("d_bei_zhu"));
            object = new CarServiceOnce(id, carId, km, time , beizhu);
        }
        cursor.close();
        db.close();
        return object;
	}
	public static CarServiceOnce getLatestCarServiceOnce(Context context, int carId) {
		CarServiceOnce object = null;
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getReadableDatabase();
        String sql = "select * from t_car_service_once";
        sql += " where car_id= " + carId;
        // Uses the same ordering as the paged list, so the first row is the record with the latest
        // time, ties going to the highest id; null if the car has none.
        sql +="  order by d_current_time desc,id desc";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            Integer km = cursor.getInt(cursor.getColumnIndex("d_current_km"));
            Long time = cursor.getLong(cursor.getColumnIndex("d_current_time"));
            String beizhu = cursor.getString(cursor.getColumnIndex("d_bei_zhu"));
            object = new CarServiceOnce(id, carId, km, time , beizhu);
        }
        cursor.close();
        db.close();
        return object;
	}
	public static CarServiceOnceItem getLatestCarServiceOnceItem(Context context, int carId, int  carServiceItemId) {
		CarServiceOnceItem carServiceOnceItem = null;
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getReadableDatabase();
        // The parent record's columns are renamed with an o prefix because i.* already has id and
        // d_bei_zhu; without the aliases getColumnIndex could not tell the two tables' columns
        // apart.
        String sql = "select i.* ,o.id oid,o.d_current_km okm,o.d_current_time otime,o.d_bei_zhu obeizhu ";
        sql += " from t_car_service_once_item i ";
        sql += " left join t_car_service_once o on i.car_service_once_id = o.id";
        sql += " where i.car_id = " + carId;
        sql += " and i.car_service_item_id = " + carServiceItemId;
        // Sorting on the parent record's time makes the first row the item from the most recent
        // record that includes this service item.
        sql +=" order by o.d_current_time desc,o.id desc";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int carServiceOnceId = cursor.getInt(cursor.getColumnIndex("car_service_once_id"));
            String beizhu = cursor.getString(cursor.getColumnIndex("d_bei_zhu"));

            int oid = cursor.getInt(cursor.getColumnIndex("oid"));
            Integer okm = cursor.getInt(cursor.getColumnIndex("okm"));
            Long otime = cursor.getLong(cursor.getColumnIndex("otime"));
            String obeizhu = cursor.getString(cursor.getColumnIndex("obeizhu"));
            
            carServiceOnceItem = new CarServiceOnceItem(id, carId, carServiceOnceId, carServiceItemId, beizhu);
            // The parent record is built from the o columns, but its car id comes from the
            // parameter, which the where clause already matched on i.car_id.
            CarServiceOnce carServiceOnce = new CarServiceOnce(oid, carId, okm, otime, obeizhu);
            carServiceOnceItem.setParent(carServiceOnce);
        }
        cursor.close();
        db.close();
        return carServiceOnceItem;
	}

	public static boolean deleteCarServiceOnces(Context context, int carId) {
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getWritableDatabase();
        // The transaction is opened by a plain SQL statement, so it must be ended with commit or
        // rollback in the same way below.
        db.execSQL("begin transaction");
        try {
            // Items go first so no item is left pointing at a deleted record; both deletes cover
            // every record of the car. The car row and its service items stay.
            String sql = "delete from t_car_service_once_item where car_id = " + carId;
            db.execSQL(sql);
            sql = "delete from t_car_service_once where car_id = " + carId;
            db.execSQL(sql);
            db.execSQL("commit transaction");
        } catch (SQLException e) {
        	// Rolls back both deletes and reports false; the finally block still closes the
        	// database after this return.
        	db.execSQL("rollback transaction");
            Log.e("CarServiceDbUtil", "错误：删除数据失败:"+e.getMessage());
            return false;
        }  finally {
            db.close();
        }
        return true;
	}
	public static boolean deleteCar(Context context, int carId) {
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getWritableDatabase();
        db.execSQL("begin transaction");
        try {
            // Removes the car's service items and then the car row in one transaction. Service
            // records and their items are removed by deleteCarServiceOnces, not here.
            String sql = "delete from t_car_service_item where car_id = " + carId;
            db.execSQL(sql);
            sql = "delete from t_car where id = " + carId;
            db.execSQL(sql);
            db.execSQL("commit transaction");
        } catch (SQLException e) {
        	db.execSQL("rollback transaction");
            Log.e("CarServiceDbUtil", "错误：删除数据失败:"+e.getMessage());
            return false;
        }  finally {
            db.close();
        }
        return true;
	}
	public static boolean deleteCarServiceOnce(Context context, int onceId) {
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getWritableDatabase();
        db.execSQL("begin transaction");
        try {
            // Items of this one record are deleted before the record row, and both are undone
            // together if either statement throws.
            String sql = "delete from t_car_service_once_item where car_service_once_id = " + onceId;
            db.execSQL(sql);
            sql = "delete from t_car_service_once where id = " + onceId;
            db.execSQL(sql);
            db.execSQL("commit transaction");
        } catch (SQLException e) {
            db.execSQL("rollback transaction");
            Log.e("CarServiceDbUtil", "错误：删除数据失败:"+e.getMessage());
            return false;
        }  finally {
            db.close();
        }
        return true;
	}
	public static boolean saveCarServiceOnce(Context context, CarServiceOnce onceObj) {
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
		SQLiteDatabase db = mdb.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("car_id", onceObj.getCarId());
		values.put("d_current_km", onceObj.getCurrentKm());
		values.put("d_current_time", onceObj.getCurrentTime());
		values.put("d_bei_zhu", onceObj.getRemark());
		// An id of 0 marks a record not yet stored; any other value is treated as the id of an
		// existing row to update.
		if(onceObj.getOnceId()==0) {
			// insert returns the new row id, or -1 when the row could not be written.
			long id = db.insert("t_car_service_once", null, values);
			if(-1==id) {
				db.close();
				Log.e("CarServiceDbUtil", "错误：数据插入表t_car_service_once失败！");
				return false;
			}
			for(CarServiceOnceItem item : onceObj.getItems()) {
				values = new ContentValues();
				values.put("car_id", item.getCarId());
				// Each item is linked to the record through the row id just returned by insert.
				values.put("car_service_once_id", id);
				values.put("car_service_item_id", item.getServiceItemId());
				values.put("d_bei_zhu", item.getRemark());
				if(-1==db.insert("t_car_service_once_item", null, values)) {
					db.close();
					Log.e("CarServiceDbUtil", "错误：数据插入表t_car_service_once_item失败！");
					return false;
				}
			}
		}else {
			// rc is the number of rows changed; 0 means no record has this id, and the method
			// stops with false.
			int rc = db.update("t_car_service_once", values, "id = ?", new String [] {String.valueOf(onceObj.getOnceId())});
			if(rc<=0) {
				db.close();
				Log.e("CarServiceDbUtil", "错误：更新表t_car_service_once失败！");
				return false;
			}
			// Reads the record's items as they are stored now, to compare with the items passed
			// in.
			List<CarServiceOnceItem> onceItems = listCarServiceOnceItems(context, onceObj.getOnceId());
			Map<String, CarServiceOnceItem> dbItemsMap = new LinkedHashMap<String, CarServiceOnceItem>();
			Map<String, CarServiceOnceItem> onceItemsMap = new LinkedHashMap<String, CarServiceOnceItem>();
			for(CarServiceOnceItem item : onceItems) {
				dbItemsMap.put(String.valueOf(item.getItemId()), item);
			}
			for(CarServiceOnceItem item : onceObj.getItems()) {
				// New items have id 0, so each gets a key of new_ plus 20 random characters. The
				// prefix keeps these keys from matching any stored id, which is all digits, and
				// distinct random keys stop several new items from overwriting each other in the
				// map.
				if(item.getItemId() == 0) {
					onceItemsMap.put("new_"+MyUtil.randomString(20), item);
				}else {
					onceItemsMap.put(String.valueOf(item.getItemId()), item);
				}
			}
			// First pass deletes stored items whose ids were not passed in. Example: stored ids 5,
			// 6, 7 and passed items 6 plus one new item; 5 and 7 are deleted here.
			Iterator<String> iter = dbItemsMap.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				if(onceItemsMap.containsKey(key)) {
					// 数据库中原有本次连同ID传上来的，不用动
				}else {
					// 数据库中原有除掉本次保存的都是要删除的
					try {
						db.execSQL("delete from t_car_service_once_item where id = " + key);
					} catch (SQLException e) {
						db.close();
						Log.e("CarServiceDbUtil", "错误：删除表t_car_service_once_item数据失败: id = "+key);
						return false;
					}
				}
			}
			// Second pass writes every passed item. Continuing the example, 6 is updated in place
			// and the new item is inserted. A passed id that is not among this record's stored
			// items is also inserted as a new row.
			iter = onceItemsMap.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				CarServiceOnceItem item = onceItemsMap.get(key);
				values = new ContentValues();
				// The item's car id is taken from the item itself, while its record id is always
				// the record being saved.
				values.put("car_id", item.getCarId());
				values.put("car_service_once_id", onceObj.getOnceId());
				values.put("car_service_item_id", item.getServiceItemId());
				values.put("d_bei_zhu", item.getRemark());
				if(!dbItemsMap.containsKey(key)) {
					if(-1==db.insert("t_car_service_once_item", null, values)) {
						db.close();
						Log.e("CarServiceDbUtil", "错误：数据插入表t_car_service_once_item失败！");
						return false;
					}
				}else {
					// The map key is the stored id as text, so it serves directly as the argument
					// for the id = ? clause.
					rc = db.update("t_car_service_once_item", values, "id = ?", new String [] {String.valueOf(key)});
					if(rc<=0) {
						db.close();
						Log.e("CarServiceDbUtil", "错误：更新表t_car_service_once_item失败：id = "+key);
						return false;
					}
				}
			}
		}
		db.close();
		return true;
	}
	
	public static boolean saveCar(Context context, Car carObj) {
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
		SQLiteDatabase db = mdb.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("d_name", carObj.getName());
		values.put("d_car_number", carObj.getCarNumber());
		values.put("d_reg_time", carObj.getCreateTime());
		values.put("d_current_km", carObj.getCurrentKm());
		// Same scheme as saveCarServiceOnce: an id of 0 inserts a new car together with all its
		// service items; otherwise the car row is updated and its items reconciled.
		if(carObj.getCarId()==0) {
			long id = db.insert("t_car", null, values);
			if(-1==id) {
				db.close();
				Log.e("CarServiceDbUtil", "错误：数据插入表t_car失败！");
				return false;
			}
			for(CarServiceItem item : carObj.getItems()) {
				values = new ContentValues();
				// New service items point at the row id that insert just returned for the car.
				values.put("car_id", id);
				values.put("d_name", item.getName());
				values.put("d_km_space", item.getMileageInterval());
				values.put("d_month_space", item.getTimeInterval());
				if(-1==db.insert("t_car_service_item", null, values)) {
					db.close();
					Log.e("CarServiceDbUtil", "错误：数据插入表t_car_service_item失败！");
					return false;
				}
			}
		}else {
			// A result of 0 rows means no car has this id, and the items are left as they were.
			int rc = db.update("t_car", values, "id = ?", new String [] {String.valueOf(carObj.getCarId())});
			if(rc<=0) {
				db.close();
				Log.e("CarServiceDbUtil", "错误：更新表t_car失败！");
				return false;
			}
			// The stored service items of the car are read to find which to delete, update or
			// insert.
			List<CarServiceItem> dbItems = listCarServiceItems(context, carObj.getCarId());
			Map<String, CarServiceItem> dbItemsMap = new LinkedHashMap<String, CarServiceItem>();
			Map<String, CarServiceItem> carItemsMap = new LinkedHashMap<String, CarServiceItem>();
			for(CarServiceItem item : dbItems) {
				dbItemsMap.put(String.valueOf(item.getItemId()), item);
			}
			for(CarServiceItem item : carObj.getItems()) {
				// New items without an id get a unique new_ key so they never match a stored id
				// and never collide with each other.
				if(item.getItemId() == 0) {
					carItemsMap.put("new_"+MyUtil.randomString(20), item);
				}else {
					carItemsMap.put(String.valueOf(item.getItemId()), item);
				}
			}
			// Stored items missing from the car's list are deleted one by one; a failed delete
			// closes the database and returns false.
			Iterator<String> iter = dbItemsMap.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				if(carItemsMap.containsKey(key)) {
					// 数据库中原有本次连同ID传上来的，不用动
				}else {
					// 数据库中原有除掉本次保存的都是要删除的
					try {
						db.execSQL("delete from t_car_service_item where id = " + key);
					} catch (SQLException e) {
						db.close();
						Log.e("CarServiceDbUtil", "错误：删除表t_car_service_item数据失败: id = "+key);
						return false;
					}
				}
			}
			iter = carItemsMap.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				CarServiceItem item = carItemsMap.get(key);
				values = new ContentValues();
				// On update every item is tied to the car being saved, whatever car id the item
				// object carries.
				values.put("car_id", carObj.getCarId());
				values.put("d_name", item.getName());
				values.put("d_km_space", item.getMileageInterval());
				values.put("d_month_space", item.getTimeInterval());
				// Keys not found among the stored items are inserted, and the rest are updated by
				// their stored id.
				if(!dbItemsMap.containsKey(key)) {
					if(-1==db.insert("t_car_service_item", null, values)) {
						db.close();
						Log.e("CarServiceDbUtil", "错误：数据插入表t_car_service_item失败！");
						return false;
					}
				}else {
					rc = db.update("t_car_service_item", values, "id = ?", new String [] {String.valueOf(key)});
					if(rc<=0) {
						db.close();
						Log.e("CarServiceDbUtil", "错误：更新表t_car_service_item失败：id = "+key);
						return false;
					}
				}
			}
		}
		db.close();
		return true;
	}
	public static boolean updateCarCurrentKm(Context context, int carId, int currentKm) {
		MyDatabaseHelper mdb = new MyDatabaseHelper(context,"user_record.db",null,1);
        SQLiteDatabase db = mdb.getWritableDatabase();
        String sql = "update t_car ";
        // Both values are ints, so the statement is assembled directly from them.
        sql += " set d_current_km = " + currentKm;
        sql += " where id = " + carId;
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            // A failed update returns false without logging; the finally block still closes the
            // database.
            return false;
        }  finally {
            db.close();
        }
        return true;
	}
	/**
	 * Called as each reminder row is shown. Reminders are worked out from the records each time,
	 * and no table keeps a reminder's state, so there is nothing to write.
	 */
	public static void updateRemind(Context context, int carId) {
	}
}
