package com.meldedex.shengaoyuce.utils.sqlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldedex.shengaoyuce.model.xueya.XueYa;
import com.meldedex.shengaoyuce.utils.sqlite.MyDatabaseHelper;

/**
 * Static helpers over the table t_xueya in "user_record.db". Each method opens its own helper with
 * name "user_record.db" and version 1, and closes the database before returning.
 */
public class XueYaDbUtil {
	/**
	 * 保存一条血压记录（新增）
	 * @param context
	 * @param xueYa
	 * @return
	 */
	public static boolean insertXueYa(Context context, XueYa xueYa) {
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues xueYaContent = new ContentValues();
		xueYaContent.put("d_high", xueYa.getHigh());
		xueYaContent.put("d_low", xueYa.getLow());
		xueYaContent.put("d_heart_rate", xueYa.getHeartRate());
		xueYaContent.put("d_time", xueYa.getTime());
		xueYaContent.put("d_notes", xueYa.getNotes());
		long insertResult = db.insert("t_xueya", null, xueYaContent);
		db.close();
		if (-1L == insertResult) {
			Log.e("XueYaDbUtil", "错误：数据插入表t_xueya失败");
			return false;
		}
		return true;
	}
}
