/*
 * Stores and reads the app's records in the SQLite file user_record.db: BMI calculation history,
 * persons, weight states and per-person weight entries. Each static method builds its own
 * MyDatabaseHelper, opens a readable or writable database, runs one statement or query, turns the
 * cursor rows into model objects and closes the database before returning, so no connection or
 * other state is kept between calls and calls may come in any order. Save methods insert when the
 * object's id is 0 and otherwise update the row with that id. Writes report failure by returning
 * false and logging under the tag BmiCalDbUtil, while reads return null, an empty list or 0 when
 * nothing matches. The weight reads join each weight row with its state and person, so callers get
 * fully built objects from one query.
 */
package com.meldedex.shengaoyuce.utils.sqlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.bmical.BmicalHistory;
import com.meldedex.shengaoyuce.model.bmical.Person;
import com.meldedex.shengaoyuce.model.bmical.Weight;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; every method is static and takes the Context only to build the database helper,
 * so there is nothing to construct or share between callers.
 */
public class BmiCalDbUtil {
	/**
	 * 保存BmiCal计算历史
	 * @param context
	 * @return
	 */
	public static boolean saveBmiHistory(Context context,BmicalHistory bmicalHistory) {
		boolean result;
		// A new helper is built on each call, and every method in this class passes the same file
		// name and version 1, so they all work on the same database file.
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues bmicalHistoryContent = new ContentValues();
		// The write time goes in as a number, while height and weight are stored as the strings
		// from the Str getters; findBmiHistory reads them back with getLong and getString to
		// match.
		bmicalHistoryContent.put("d_writetime", bmicalHistory.getWriteTime());
		bmicalHistoryContent.put("d_tall", bmicalHistory.getTallStr());
		bmicalHistoryContent.put("d_weight", bmicalHistory.getWeightStr());
		bmicalHistoryContent.put("d_sex", bmicalHistory.getSex());
		bmicalHistoryContent.put("d_age", bmicalHistory.getAge());
		// An id of 0 marks an object that has not been stored yet, so it is inserted; any other id
		// is taken as an existing row and updated in place.
		if(bmicalHistory.getId()==0) {
			long insertResult = db.insert("t_bmical_history", null, bmicalHistoryContent);
			// insert returns -1 when the row could not be written. Any other value is the new row
			// id, but it is not passed back, so the caller only learns true or false and the
			// object keeps id 0.
			if(-1L==insertResult) {
				result = false;
				// There is no finally block in the save methods, so each early return has to close
				// the database itself before leaving.
				db.close();
				Log.e("BmiCalDbUtil", "错误：数据插入表t_bmical_history失败");
				return result;
			}
		}else {
			int updateResult = db.update("t_bmical_history", bmicalHistoryContent, "id = ?", new String[] {String.valueOf(bmicalHistory.getId())});
			// update returns how many rows matched the id. Zero means no row has this id; that is
			// reported as a failure and does not fall back to an insert.
			if(updateResult<=0) {
				result = false;	db.close();
				Log.e("BmiCalDbUtil", "错误：更新表t_bmical_history失败");
				return result;
			}
		}
		result =  true;
		db.close();
		return result;
	}
	/**
	 * 删除BmiCal计算历史表的一个数据
	 * @param context
	 * @param id
	 * @return
	 */
	public static boolean deleteBmiHistory(Context context, int id) {
		boolean result;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The id is an int, so the concatenated SQL can only ever hold a number. Deleting an id
		// that has no row runs without error and still returns true.
		StringBuilder sql = new StringBuilder("delete from t_bmical_history where id = "+id);
		try{
			db.execSQL(sql.toString());
		}catch(SQLException e) {
			result = false;
			Log.e("BmiCalDbUtil", "错误：删除表t_bmical_history的一个数据失败："+e.getMessage());
			return result;
		}finally {
			// The finally block closes the database on both paths, including when the catch block
			// has already chosen to return false.
			db.close();
		}
		result =  true;
		return  result;
	}
	/**
	 * 删除BmiCal计算历史表的全部数据
	 * @param context
	 * @return
	 */
	public static boolean deleteAllBmiHistory(Context context) {
		boolean result;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		// With no where clause this removes every row of the history table in one statement; true
		// only means the statement ran.
		StringBuilder sql = new StringBuilder("delete from t_bmical_history ");
		try{
			db.execSQL(sql.toString());
		}catch(SQLException e) {
			result = false;
			Log.e("BmiCalDbUtil", "错误：删除表t_bmical_history全部数据失败："+e.getMessage());
			return result;
		}finally {
			db.close();
		}
		result =  true;
		return  result;
	}
	/**
	 * 查询BmiCal计算历史表的记录数
	 * @param context
	 * @return
	 */
	public static int countBmiHistory(Context context) {
		int bmical_history_count = 0;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		// count(*) always yields exactly one row, so moveToFirst succeeds whenever the query runs,
		// and an empty table gives 0. The 1=1 condition is always true and filters nothing.
		StringBuilder sql = new StringBuilder("select count(*) from t_bmical_history where 1=1 ");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor.moveToFirst()) {
			bmical_history_count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return bmical_history_count;
	}
	/**
	 * 查找一个计算历史对象
	 * @param context
	 * @return
	 */
	public static BmicalHistory findBmiHistory(Context context, int id) {
		BmicalHistory bmicalHistory = null;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only the first row is read. When no row has this id, moveToFirst is false and the method
		// returns null, so callers must check for null.
		StringBuilder sql = new StringBuilder("select * from t_bmical_history where id= "+id);
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if(cursor.moveToFirst()) {
			int history_id = cursor.getInt(cursor.getColumnIndex("id"));
			// Columns are looked up by name, so these strings must match the table's column names
			// exactly; getColumnIndex returns -1 for a name it does not find.
			Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
			String tall = cursor.getString(cursor.getColumnIndex("d_tall"));
			String weight =cursor.getString(cursor.getColumnIndex("d_weight"));
			int sex = cursor.getInt(cursor.getColumnIndex("d_sex"));
			int age = cursor.getInt(cursor.getColumnIndex("d_age"));
			bmicalHistory =  new BmicalHistory(history_id, writetime, tall, weight, sex, age);
		}
		cursor.close();
		db.close();
		return bmicalHistory;
	}

	/**
	 * 查询BmiCal计算历史表的全部记录(分页)
	 * @param context
	 * @param pageable
	 * @return
	 */
	public static List<BmicalHistory> queryBmiHistoryPage(Context context, MyPage pageable) {
		List<BmicalHistory> bmicalHistoryList = new ArrayList<BmicalHistory>();
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		StringBuilder sql = new StringBuilder("select * from t_bmical_history where 1=1 ");
		// Highest id comes first, so page 1 holds the rows with the largest ids.
		sql.append(" order by id desc");
		sql.append(" LIMIT ").append(pageable.getPageSize());
		// Page numbers start at 1 and SQLite does the multiplication. For example pageNum 3 and
		// pageSize 10 append OFFSET (2 * 10), which skips 20 rows and returns rows 21 to 30 of the
		// id-descending order.
		sql.append(" OFFSET (").append(pageable.getPageNum()-1).append(" * ").append(pageable.getPageSize()).append(")");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		// The cursor starts before the first row, so moveToNext visits every row in order; a page
		// past the end gives an empty list, not null.
		while (cursor.moveToNext()) {
			int history_id = cursor.getInt(cursor.getColumnIndex("id"));
			Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
			String tall = cursor.getString(cursor.getColumnIndex("d_tall"));
			String weight =cursor.getString(cursor.getColumnIndex("d_weight"));
			int sex = cursor.getInt(cursor.getColumnIndex("d_sex"));
			int age = cursor.getInt(cursor.getColumnIndex("d_age"));
			bmicalHistoryList.add(new BmicalHistory(history_id, writetime, tall, weight, sex, age));
		}
		cursor.close();
		db.close();
		return bmicalHistoryList;
	}

	//===================================================================================================================================
	//=====================================person人员相关===========================================================================================================================
	//===================================================================================================================================
	/**
	 * 查询t_person人员的记录数
	 * @param context
	 * @return
	 */
	public static int countPersons(Context context) {
		int count = 0;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Same pattern as countBmiHistory: one row is always returned, and an empty t_person table
		// gives 0.
		StringBuilder sql = new StringBuilder("select count(*) from t_person where 1=1 ");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return count;
	}
	/**
	 * 查询t_person人员表的全部记录(分页)
	 * @param context
	 * @param pageable
	 * @return
	 */
	public static List<Person> queryPersonPage(Context context, MyPage pageable) {
		List<Person> listperson = new ArrayList<Person>();
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		StringBuilder sql = new StringBuilder("select * from t_person where 1=1 ");
		sql.append(" order by id desc");
		sql.append(" LIMIT ").append(pageable.getPageSize());
		// Same 1-based paging as the history page: OFFSET is (pageNum - 1) times pageSize, so page
		// 1 starts at the row with the highest id.
		sql.append(" OFFSET (").append(pageable.getPageNum()-1).append(" * ").append(pageable.getPageSize()).append(")");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		while (cursor.moveToNext()) {
			int person_id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("d_name"));
			// The birthday column is read as a long, the same number savePerson writes, while
			// height stays a string.
			Long birthday = cursor.getLong(cursor.getColumnIndex("d_birthday"));
			String tall = cursor.getString(cursor.getColumnIndex("d_tall"));
			Integer sex = cursor.getInt(cursor.getColumnIndex("d_sex"));
			String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
			Person person = new Person(person_id,name,birthday,tall,sex,beizhu);
			listperson.add(person);
		}
		cursor.close();
		db.close();
		return listperson;
	}
	/**
	 * 查找一个人员对象
	 * @param context
	 * @param id
	 * @return
	 */
	public static Person findPerson(Context context, int id) {
		Person person = null;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns null when no person has this id; only the first matching row is used.
		StringBuilder sql = new StringBuilder("select * from t_person where id= "+id);
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if(cursor.moveToFirst()) {
			int person_id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("d_name"));
			Long birthday = cursor.getLong(cursor.getColumnIndex("d_birthday"));
			String tall = cursor.getString(cursor.getColumnIndex("d_tall"));
			Integer sex = cursor.getInt(cursor.getColumnIndex("d_sex"));
			String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
			person = new Person(person_id,name,birthday,tall,sex,beizhu);
		}
		cursor.close();
		db.close();
		return person;
	}

	/**
	 * 保存一个人员记录
	 * @param context
	 * @param person
	 * @return
	 */
	public static boolean savePerson(Context context, Person person) {
		boolean result;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues personContent = new ContentValues();
		personContent.put("d_name", person.getName());
		// Birthday is written as a number and height as the string from getTallStr, matching how
		// findPerson and queryPersonPage read them back.
		personContent.put("d_birthday", person.getBirthday());
		personContent.put("d_tall", person.getTallStr());
		personContent.put("d_sex", person.getSex());
		personContent.put("d_beizhu", person.getBeizhu());
		// The same rule as the other saves applies: id 0 inserts a new person, any other id must
		// match an existing row or the update returns false.
		if(person.getId()==0) {
			long insertResult = db.insert("t_person", null, personContent);
			if(-1L==insertResult) {
				result = false;
				db.close();
				Log.e("BmiCalDbUtil", "错误：数据插入表t_person失败");
				return result;
			}
		}else {
			int updateResult = db.update("t_person", personContent, "id = ?", new String[] {String.valueOf(person.getId())});
			if(updateResult<=0) {
				result = false;	db.close();
				Log.e("BmiCalDbUtil", "错误：更新表t_person失败");
				return result;
			}
		}
		result =  true;
		db.close();
		return result;
	}

	/**
	 * 删除t_person表的一个数据
	 * @param context
	 * @param id
	 * @return
	 */
	public static boolean deletePerson(Context context, int id) {
		boolean result;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only t_person is named in this statement; a missing id deletes nothing and still returns
		// true.
		StringBuilder sql = new StringBuilder("delete from t_person where id = "+id);
		try{
			db.execSQL(sql.toString());
		}catch(SQLException e) {
			result = false;
			Log.e("BmiCalDbUtil", "错误：删除一个人员数据失败："+e.getMessage());
			return result;
		}finally {
			db.close();
		}
		result =  true;
		return  result;
	}

	//===================================================================================================================================
	//=====================================体重状态weightState===========================================================================================================================
	//===================================================================================================================================
	/**
	 * 查询体重状态表的全部记录
	 * @param context
	 * @return
	 */
	public static List<WeightState> queryWeightStates(Context context) {
		List<WeightState> listWeightstate = new ArrayList<WeightState>();
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		StringBuilder sql = new StringBuilder("select * from t_weight_state where 1=1 ");
		// Lowest id first, so the states come back in the order they were added, with no paging.
		sql.append(" order by id asc");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		while (cursor.moveToNext()) {
			int state_id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			listWeightstate.add(new WeightState(state_id,name));
		}
		cursor.close();
		db.close();
		return listWeightstate;
	}
	/**
	 * 查找一个体重状态
	 * @param context
	 * @param id
	 * @return
	 */
	public static WeightState findWeightState(Context context, int id) {
		WeightState weightState = null;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		StringBuilder sql = new StringBuilder("select * from t_weight_state where id= "+id);
		Cursor cursor = db.rawQuery(sql.toString(), null);
		// Returns null when no state has this id.
		if(cursor.moveToFirst()) {
			int state_id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			weightState = new WeightState(state_id,name);
		}
		cursor.close();
		db.close();
		return weightState;
	}
	/**
	 * 保存一个体重状态
	 * @param context
	 * @param weightState
	 * @return
	 */
	public static boolean saveWeightState(Context context, WeightState weightState) {
		boolean result;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues weightStateContent = new ContentValues();
		// The name is the only column written; the id is used only to pick between insert and
		// update.
		weightStateContent.put("name", weightState.getName());
		if(weightState.getId()==0) {
			long insertResult = db.insert("t_weight_state", null, weightStateContent);
			if(-1L==insertResult) {
				result = false;
				db.close();
				Log.e("BmiCalDbUtil", "错误：数据插入表t_weight_state失败");
				return result;
			}
		}else {
			int updateResult = db.update("t_weight_state", weightStateContent, "id = ?", new String[] {String.valueOf(weightState.getId())});
			if(updateResult<=0) {
				result = false;	db.close();
				Log.e("BmiCalDbUtil", "错误：更新表t_weight_state失败");
				return result;
			}
		}
		result =  true;
		db.close();
		return result;
	}

	/**
	 * 删除t_weight_state表的一个数据
	 * @param context
	 * @param id
	 * @return
	 */
	public static boolean deleteWeightState(Context context, int id) {
		// Weights that refer to this state are not changed here. While any do, the foreign key set
		// up in MyDatabaseHelper makes execSQL throw, and false is returned.
		boolean result;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuilder sql = new StringBuilder("delete from t_weight_state where id = "+id);
		try{
			db.execSQL(sql.toString());
		}catch(SQLException e) {
			result = false;
			Log.e("BmiCalDbUtil", "错误：删除一个体重状态数据失败："+e.getMessage());
			return result;
		}finally {
			db.close();
		}
		result =  true;
		return  result;
	}

	//===================================================================================================================================
	//=====================================人员体重记录===========================================================================================================================
	//===================================================================================================================================
	/**
	 * 查找一个体重记录
	 * @param context
	 * @param id
	 * @return
	 */
	public static Weight findWeight(Context context, int id) {
		Weight weight = null;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		// The state and person columns get aliases because t_weight and t_person both have id and
		// d_beizhu columns. With the aliases, the plain names id and d_beizhu read further down
		// resolve to the t_weight columns from w.*.
		StringBuilder sql = new StringBuilder("select w.*,s.id sid,s.name sname,p.id pid,p.d_name pname,p.d_birthday pbirthday,p.d_tall ptall,p.d_sex psex,p.d_beizhu pbeizhu from t_weight w ");
		// Left joins keep a weight row even when its state or person row is missing; the embedded
		// objects are then built from NULL columns.
		sql.append(" left join t_weight_state s on w.state_id = s.id");
		sql.append(" left join t_person p on w.person_id = p.id");
		sql.append(" where w.id = ").append(id);
		Cursor cursor = db.rawQuery(sql.toString(), null);
		// Returns null when no weight has this id; the single row carries the weight, its state
		// and its person together.
		if(cursor.moveToFirst()) {
			int state_id = cursor.getInt(cursor.getColumnIndex("sid"));
			String sname = cursor.getString(cursor.getColumnIndex("sname"));
			WeightState weightState = new WeightState(state_id,sname);

			int person_id = cursor.getInt(cursor.getColumnIndex("pid"));
			String pname = cursor.getString(cursor.getColumnIndex("pname"));
			Long pbirthday = cursor.getLong(cursor.getColumnIndex("pbirthday"));
			String ptall = cursor.getString(cursor.getColumnIndex("ptall"));
			Integer psex = cursor.getInt(cursor.getColumnIndex("psex"));
			String pbeizhu = cursor.getString(cursor.getColumnIndex("pbeizhu"));
			Person person = new Person(person_id,pname,pbirthday,ptall,psex,pbeizhu);

			// These names come from w.*, so they are the weight's own id, value, time and note,
			// not the person's.
			int weight_id = cursor.getInt(cursor.getColumnIndex("id"));
			String weightstr = cursor.getString(cursor.getColumnIndex("d_weight"));
			Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
			String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
			// The returned Weight holds full Person and WeightState objects built from the same
			// row, so callers need no further lookups.
			weight = new Weight(weight_id,person,weightState,weightstr,writetime,beizhu);
		}
		cursor.close();
		db.close();
		return weight;
	}
	/**
	 * 查询某个人的体重记录的全部记录(分页)
	 * @param context
	 * @param pageable
	 * @param personId
	 * @param stateId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static List<Weight> queryWeightPageDescending(Context context,MyPage pageable, int personId,int stateId, String startTime, String endTime){
		List<Weight> listWeight = new ArrayList<Weight>();
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		StringBuilder sql = new StringBuilder("select w.*,s.id sid,s.name sname,p.id pid,p.d_name pname,p.d_birthday pbirthday,p.d_tall ptall,p.d_sex psex,p.d_beizhu pbeizhu from t_weight w ");
		sql.append(" left join t_weight_state s on w.state_id = s.id");
		sql.append(" left join t_person p on w.person_id = p.id");
		// A person id is always required; unlike stateId, 0 is not treated as a wildcard here.
		sql.append(" where w.person_id = ").append(personId);
		// A stateId of 0 means all states, so the state condition is added only for a non-zero id.
		if(stateId!=0){
			sql.append(" and w.state_id = ").append(stateId);
		}
		// A null or empty start or end string leaves that side of the range open; each bound is
		// added on its own.
		if(startTime!=null && !"".equals(startTime)){
			// The start date is paired with the first second of the day and the end date with the
			// last, so a range whose two ends are the same date still takes in that whole day. The
			// timestamps go into the SQL as plain numbers.
			sql.append(" and w.d_writetime >= ").append(MyUtil.toTimestamp(startTime,"00:00:00"));
		}
		if(endTime!=null && !"".equals(endTime)){
			sql.append(" and w.d_writetime <= ").append(MyUtil.toTimestamp(endTime,"23:59:59"));
		}

		// The id is the tie-breaker so rows with the same write time keep one fixed order, and
		// paging does not repeat or skip them across pages.
		sql.append(" order by w.d_writetime desc,w.id desc");
		sql.append(" LIMIT ").append(pageable.getPageSize());
		// 1-based paging as above: for pageNum 2 and pageSize 15 the offset is (1 * 15), so the
		// page starts at the 16th newest matching row.
		sql.append(" OFFSET (").append(pageable.getPageNum()-1).append(" * ").append(pageable.getPageSize()).append(")");

		Cursor cursor = db.rawQuery(sql.toString(), null);
		while (cursor.moveToNext()) {
			int state_id = cursor.getInt(cursor.getColumnIndex("sid"));
			String sname = cursor.getString(cursor.getColumnIndex("sname"));
			WeightState weightState = new WeightState(state_id,sname);

			int person_id = cursor.getInt(cursor.getColumnIndex("pid"));
			String pname = cursor.getString(cursor.getColumnIndex("pname"));
			Long pbirthday = cursor.getLong(cursor.getColumnIndex("pbirthday"));
			String ptall = cursor.getString(cursor.getColumnIndex("ptall"));
			Integer psex = cursor.getInt(cursor.getColumnIndex("psex"));
			String pbeizhu = cursor.getString(cursor.getColumnIndex("pbeizhu"));
			Person person = new Person(person_id,pname,pbirthday,ptall,psex,pbeizhu);

			int weight_id = cursor.getInt(cursor.getColumnIndex("id"));
			String weightstr = cursor.getString(cursor.getColumnIndex("d_weight"));
			Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
			String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
			listWeight.add(new Weight(weight_id,person,weightState,weightstr,writetime,beizhu));
		}
		cursor.close();
		db.close();
		return listWeight;
	}
	/**
	 * 查询某个人的体重记录的全部记录
	 * @param context
	 * @param personId
	 * @param stateId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static List<Weight> queryWeightsByPerson(Context context, int personId,int stateId, String startTime, String endTime){
		List<Weight> listWeight = new ArrayList<Weight>();
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		StringBuilder sql = new StringBuilder("select w.*,s.id sid,s.name sname,p.id pid,p.d_name pname,p.d_birthday pbirthday,p.d_tall ptall,p.d_sex psex,p.d_beizhu pbeizhu from t_weight w ");
		sql.append(" left join t_weight_state s on w.state_id = s.id");
		sql.append(" left join t_person p on w.person_id = p.id");
		sql.append(" where w.person_id = ").append(personId);
		if(stateId!=0){
			sql.append(" and w.state_id = ").append(stateId);
		}
		if(startTime!=null && !"".equals(startTime)){
			sql.append(" and w.d_writetime >= ").append(MyUtil.toTimestamp(startTime,"00:00:00"));
		}
		if(endTime!=null && !"".equals(endTime)){
			sql.append(" and w.d_writetime <= ").append(MyUtil.toTimestamp(endTime,"23:59:59"));
		}
		// Oldest first with the id as tie-breaker, and with no LIMIT, so every matching row is
		// returned in one list.
		sql.append(" order by w.d_writetime asc,w.id asc");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		while (cursor.moveToNext()) {
			int state_id = cursor.getInt(cursor.getColumnIndex("sid"));
			String sname = cursor.getString(cursor.getColumnIndex("sname"));
			WeightState weightState = new WeightState(state_id,sname);

			int person_id = cursor.getInt(cursor.getColumnIndex("pid"));
			String pname = cursor.getString(cursor.getColumnIndex("pname"));
			Long pbirthday = cursor.getLong(cursor.getColumnIndex("pbirthday"));
			String ptall = cursor.getString(cursor.getColumnIndex("ptall"));
			Integer psex = cursor.getInt(cursor.getColumnIndex("psex"));
			String pbeizhu = cursor.getString(cursor.getColumnIndex("pbeizhu"));
			Person person = new Person(person_id,pname,pbirthday,ptall,psex,pbeizhu);

			int weight_id = cursor.getInt(cursor.getColumnIndex("id"));
			String weightstr = cursor.getString(cursor.getColumnIndex("d_weight"));
			Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
			String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
			listWeight.add(new Weight(weight_id,person,weightState,weightstr,writetime,beizhu));
		}
		cursor.close();
		db.close();
		return listWeight;
	}

	/**
	 * 查询某个人的体重记录的全部记录的记录数
	 * @param context
	 * @param personId
	 * @param stateId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int countWeights(Context context, int personId,int stateId, String startTime, String endTime) {
		int count = 0;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		// The filters repeat those of the two weight queries, with the same meaning for stateId 0
		// and for empty times, so the count matches the rows that can be paged. No join is needed
		// because only t_weight columns are tested, which is why the names are not prefixed.
		StringBuilder sql = new StringBuilder("select count(*) from t_weight where person_id = ").append(personId);
		if(stateId!=0){
			sql.append(" and state_id = ").append(stateId);
		}
		if(startTime!=null && !"".equals(startTime)){
			sql.append(" and d_writetime >= ").append(MyUtil.toTimestamp(startTime,"00:00:00"));
		}
		if(endTime!=null && !"".equals(endTime)){
			sql.append(" and d_writetime <= ").append(MyUtil.toTimestamp(endTime,"23:59:59"));
		}
		Cursor cursor = db.rawQuery(sql.toString(), null);

		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * 保存一条体重记录
	 * @param context
	 * @param weight
	 * @return
	 */
	public static boolean saveWeight(Context context, Weight weight) {
		boolean result;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues weightContent = new ContentValues();
		// Both the person and the weight state must be set on the weight, or these calls throw a
		// NullPointerException; only their ids are stored, as the person_id and state_id columns.
		weightContent.put("person_id", weight.getPerson().getId());
		weightContent.put("state_id", weight.getWeightState().getId());
		weightContent.put("d_weight", weight.getWeightStr());
		weightContent.put("d_writetime", weight.getWriteTime());
		weightContent.put("d_beizhu", weight.getBeizhu());
		// Id 0 inserts a new weight row; any other id updates that row and returns false if it
		// does not exist.
		if(weight.getId()==0) {
			long insertResult = db.insert("t_weight", null, weightContent);
			if(-1L==insertResult) {
				result = false;
				db.close();
				Log.e("BmiCalDbUtil", "错误：数据插入表t_weight失败");
				return result;
			}
		}else {
			int updateResult = db.update("t_weight", weightContent, "id = ?", new String[] {String.valueOf(weight.getId())});
			if(updateResult<=0) {
				result = false;	db.close();
				Log.e("BmiCalDbUtil", "错误：更新表t_weight失败");
				return result;
			}
		}
		result =  true;
		db.close();
		return result;
	}

	/**
	 * 删除t_weight表的一个数据
	 * @param context
	 * @param id
	 * @return
	 */
	public static boolean deleteWeight(Context context, int id) {
		boolean result;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes only the one t_weight row; the person and state it points to are left as they
		// are, and a missing id still returns true.
		StringBuilder sql = new StringBuilder("delete from t_weight where id = "+id);
		try{
			db.execSQL(sql.toString());
		}catch(SQLException e) {
			result = false;
			Log.e("BmiCalDbUtil", "错误：删除体重记录数据失败："+e.getMessage());
			return result;
		}finally {
			db.close();
		}
		result =  true;
		return  result;
	}



}
