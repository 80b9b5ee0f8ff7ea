package com.meldedex.shengaoyuce.utils.sqlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.jishu.GroupCount;
import com.meldedex.shengaoyuce.model.jishu.GroupCountItem;
import com.meldedex.shengaoyuce.utils.sqlite.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the tables t_jishu_group_count and t_jishu_group_count_item in
 * "user_record.db". A group's add step is stored from GroupCount.addStep and its subtract step
 * from GroupCount.subtractStep; a member's count is GroupCountItem.value. Each method opens its own
 * helper with name "user_record.db" and version 1, and closes the database before returning.
 */
public class JishuDbUtil {
	/**
	 * 查询分组的记录数
	 * @param context
	 * @return
	 */
	public static int getGroupCountTotal(Context context) {
		int count = 0;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from t_jishu_group_count", null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return count;
	}
	/**
	 * 查询分组(分页)，不含成员
	 * @param context
	 * @param pageable
	 * @return
	 */
	public static List<GroupCount> getGroupCounts(Context context, MyPage pageable) {
		// Newest groups first by id. OFFSET is (pageNum - 1) * pageSize, as in the other DbUtils.
		List<GroupCount> groupCountList = new ArrayList<GroupCount>();
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		String limit = String.valueOf(pageable.getPageSize());
		String offset = String.valueOf((pageable.getPageNum() - 1) * pageable.getPageSize());
		Cursor cursor = db.rawQuery("select * from t_jishu_group_count order by id desc LIMIT ? OFFSET ?", new String[] {limit, offset});
		while (cursor.moveToNext()) {
			groupCountList.add(readGroupCount(cursor));
		}
		cursor.close();
		db.close();
		return groupCountList;
	}
	/**
	 * 查找一个分组，不含成员
	 * @param context
	 * @param id
	 * @return
	 */
	public static GroupCount getGroupCount(Context context, int id) {
		// Returns null when no group has this id.
		GroupCount groupCount = null;
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from t_jishu_group_count where id = ?", new String[] {String.valueOf(id)});
		if (cursor.moveToFirst()) {
			groupCount = readGroupCount(cursor);
		}
		cursor.close();
		db.close();
		return groupCount;
	}

	private static GroupCount readGroupCount(Cursor cursor) {
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("d_name"));
		int addStep = cursor.getInt(cursor.getColumnIndex("d_add_step"));
		int subtractStep = cursor.getInt(cursor.getColumnIndex("d_subtract_step"));
		long createTime = cursor.getLong(cursor.getColumnIndex("d_create_time"));
		long updateTime = cursor.getLong(cursor.getColumnIndex("d_update_time"));
		return new GroupCount(id, name, addStep, subtractStep, createTime, updateTime);
	}
	/**
	 * 查询一个分组的全部成员
	 * @param context
	 * @param groupId
	 * @return
	 */
	public static List<GroupCountItem> getGroupCountItems(Context context, int groupId) {
		// Members in the order they were added. The list is an ArrayList the pages add to.
		List<GroupCountItem> itemList = new ArrayList<GroupCountItem>();
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from t_jishu_group_count_item where group_id = ? order by id asc", new String[] {String.valueOf(groupId)});
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("d_name"));
			long count = cursor.getLong(cursor.getColumnIndex("d_count"));
			itemList.add(new GroupCountItem(id, 0L, name, count));
		}
		cursor.close();
		db.close();
		return itemList;
	}
	/**
	 * 保存一个分组及其成员
	 * @param context
	 * @param groupCount
	 * @return
	 */
	public static boolean saveGroupCount(Context context, GroupCount groupCount) {
		// Same insert-or-update rule as the other DbUtils: id 0 inserts, any other id must match
		// an existing row. The members follow the same rule, under the group's id.
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues groupContent = new ContentValues();
		groupContent.put("d_name", groupCount.getName());
		groupContent.put("d_add_step", groupCount.getAddStep());
		groupContent.put("d_subtract_step", groupCount.getSubtractStep());
		groupContent.put("d_create_time", groupCount.getCreateTime());
		groupContent.put("d_update_time", groupCount.getUpdateTime());
		long groupId = groupCount.getGroupId();
		if (groupId == 0) {
			groupId = db.insert("t_jishu_group_count", null, groupContent);
			if (-1L == groupId) {
				db.close();
				Log.e("JishuDbUtil", "错误：数据插入表t_jishu_group_count失败");
				return false;
			}
		} else {
			int updateResult = db.update("t_jishu_group_count", groupContent, "id = ?", new String[] {String.valueOf(groupId)});
			if (updateResult <= 0) {
				db.close();
				Log.e("JishuDbUtil", "错误：更新表t_jishu_group_count失败");
				return false;
			}
		}
		for (GroupCountItem item : groupCount.getItems()) {
			ContentValues itemContent = new ContentValues();
			itemContent.put("group_id", groupId);
			itemContent.put("d_name", item.getName());
			itemContent.put("d_count", item.getValue());
			if (item.getItemId() == 0) {
				if (-1L == db.insert("t_jishu_group_count_item", null, itemContent)) {
					db.close();
					Log.e("JishuDbUtil", "错误：数据插入表t_jishu_group_count_item失败");
					return false;
				}
			} else {
				int updateResult = db.update("t_jishu_group_count_item", itemContent, "id = ?", new String[] {String.valueOf(item.getItemId())});
				if (updateResult <= 0) {
					db.close();
					Log.e("JishuDbUtil", "错误：更新表t_jishu_group_count_item失败");
					return false;
				}
			}
		}
		db.close();
		return true;
	}
	/**
	 * 删除一个分组及其成员
	 * @param context
	 * @param id
	 * @return
	 */
	public static boolean deleteGroupCount(Context context, int id) {
		MyDatabaseHelper helper = new MyDatabaseHelper(context, "user_record.db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete("t_jishu_group_count_item", "group_id = ?", new String[] {String.valueOf(id)});
			db.delete("t_jishu_group_count", "id = ?", new String[] {String.valueOf(id)});
		} catch (SQLException e) {
			Log.e("JishuDbUtil", "错误：删除分组数据失败：" + e.getMessage());
			return false;
		} finally {
			db.close();
		}
		return true;
	}
}
