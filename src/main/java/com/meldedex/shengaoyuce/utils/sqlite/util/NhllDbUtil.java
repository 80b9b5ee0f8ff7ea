/*
 * Reads and writes three tables in the user_record.db SQLite database: invest rows, and the state
 * and type rows that each invest points to by id. Every method opens its own MyDatabaseHelper
 * connection, runs one query or statement, and closes the connection before it returns. No
 * connection or cursor is shared between calls, so the methods can be called in any order. The
 * query methods turn cursor rows into Invest, InvestState and InvestType objects, and each invest
 * gets the name of its state and type from a join. The save methods insert when the object's id is
 * 0 and update by id otherwise, and the delete methods return false on an SQL failure.
 */
package com.meldedex.shengaoyuce.utils.sqlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldedex.shengaoyuce.model.nianhualilv.Invest;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestState;
import com.meldedex.shengaoyuce.model.nianhualilv.InvestType;
import com.meldedex.shengaoyuce.utils.sqlite.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class NhllDbUtil {

    /**
     * When true, queryInvests logs the size of its result and queryInvest logs the invest it
     * found, both at error level; no other method reads it.
     */
    public static Boolean logEnabled = false;


    /**
     * 按条件从数据库获取投资列表，参数为0时不作为条件。
     */
    public static List<Invest> queryInvests(Context context,
                                            int dType, int stateId, int typeId) {
        List<Invest> investList = new ArrayList<>();

        // A new helper and connection are made on every call and closed at the end of the method,
        // after the cursor.
        SQLiteDatabase database=new MyDatabaseHelper(context,"user_record.db",null,1).getReadableDatabase();



        // The joined ids and names are aliased sid, sname, tid and tname, so the only column
        // called id is the invest's own, which getColumnIndex("id") reads below.
        String joinAndWhereString = "select i.*,s.id sid,s.name sname,t.id tid,t.name tname from t_nhll_invest i ";
        // Left joins keep an invest whose state or type row is missing; the joined columns for
        // that row are then NULL.
        joinAndWhereString += " left join t_nhll_invest_state s on i.invest_state_id = s.id";
        joinAndWhereString += " left join t_nhll_invest_type t on i.invest_type_id = t.id";

        // The 1=1 lets each optional filter be added with the same " and ..." prefix. Example:
        // dType 2, stateId 0 and typeId 5 give "... where 1=1 and i.d_type = 2 and t.id = 5 order
        // by i.id desc".
        joinAndWhereString += " where 1=1";
        if (dType != 0) {
            joinAndWhereString += " and i.d_type = " + dType;
        }
        if (stateId != 0) {
            // Filtering on s.id rather than i.invest_state_id also drops invests with no matching
            // state row, because s.id is NULL for them; the same holds for t.id below.
            joinAndWhereString += " and s.id = " + stateId;
        }
        if (typeId != 0) {
            joinAndWhereString += " and t.id = " + typeId;
        }
        joinAndWhereString += " order by i.id desc";
        Cursor cursor=database.rawQuery(joinAndWhereString,null);
        // Each row becomes one Invest with its own new InvestState and InvestType. An empty result
        // gives an empty list, not null.
        while (cursor.moveToNext()) {
            int stateid=cursor.getInt(cursor.getColumnIndex("sid"));// 投资状态id
            String statename=cursor.getString(cursor.getColumnIndex("sname"));// 投资状态name
            InvestState investState = new InvestState(stateid, statename);

            int typeid=cursor.getInt(cursor.getColumnIndex("tid"));// 投资类型id
            String typename=cursor.getString(cursor.getColumnIndex("tname"));// 投资类型name
            InvestType investType = new InvestType(typeid, typename);

            int id=cursor.getInt(cursor.getColumnIndex("id"));
            int type=cursor.getInt(cursor.getColumnIndex("d_type"));
            String name=cursor.getString(cursor.getColumnIndex("d_name"));
            String beizhu=cursor.getString(cursor.getColumnIndex("d_bei_zhu"));
            // Buy and end dates are read as longs; money amounts and the yearly percentage are
            // read as text.
            Long buydate=cursor.getLong(cursor.getColumnIndex("d_buy_date"));
            String buymoney=cursor.getString(cursor.getColumnIndex("d_buy_money"));
            Long enddate=cursor.getLong(cursor.getColumnIndex("d_end_date"));
            String endmoney=cursor.getString(cursor.getColumnIndex("d_end_money"));
            String yearincome=cursor.getString(cursor.getColumnIndex("d_year_income_percent"));

            Invest invest=new Invest(id, type, name, investState, investType, beizhu, buydate, buymoney, enddate, endmoney, yearincome);
            investList.add(invest);
        }
        if (logEnabled) {
            Log.e("NhllDbUtil", "getInvestListByTheArgsFromDb()->investList.size():"
                    + investList.size());
        }
        cursor.close();
        database.close();
        return investList;
    }

    /**
     * 从数据库获取所有投资状态对象。
     *
     * @return 投资状态列表，按id升序
     */
    public static List<InvestState> queryInvestStates(Context context) {
        // The list is never null; an empty table gives an empty list.
        List<InvestState> investStateList = new ArrayList<>();

        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getReadableDatabase();

        String whereString = "select * from t_nhll_invest_state where 1=1 ";

        // No filter is added, so 1=1 matches every row and only the ascending id order applies.
        whereString += " order by id asc";
        Cursor cursor = database.rawQuery(whereString,null);
        while (cursor.moveToNext()) {
            int id=cursor.getInt(cursor.getColumnIndex("id"));
            String name=cursor.getString(cursor.getColumnIndex("name"));
            InvestState investState = new InvestState(id, name);

            investStateList.add(investState);
        }
        cursor.close();
        database.close();
        return investStateList;
    }

    /**
     * 从数据库获取所有投资类型对象。
     *
     * @return 投资类型列表，按id升序
     */
    public static List<InvestType> queryInvestTypes(Context context) {
        // Works the same way as queryInvestStates, but on the type table.
        List<InvestType> investTypeList = new ArrayList<>();

        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getReadableDatabase();

        String whereString = "select * from t_nhll_invest_type where 1=1 ";

        whereString += " order by id asc";
        Cursor cursor = database.rawQuery(whereString,null);
        while (cursor.moveToNext()) {
            int id=cursor.getInt(cursor.getColumnIndex("id"));
            String name=cursor.getString(cursor.getColumnIndex("name"));
            InvestType investType = new InvestType(id, name);
            investTypeList.add(investType);
        }
        cursor.close();
        database.close();
        return investTypeList;
    }

    /**
     * 获取单个投资对象，根据投资id。
     *
     * @param investId 投资id
     * @return 投资对象
     */
    public static Invest queryInvest(Context context, int investId) {
        // Stays null when no invest has this id, so callers must check the result.
        Invest invest = null;

        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getReadableDatabase();

        String joinAndWhereString = "select i.*,s.id sid,s.name sname,t.id tid,t.name tname from t_nhll_invest i ";
        joinAndWhereString += " left join t_nhll_invest_state s on i.invest_state_id = s.id";
        joinAndWhereString += " left join t_nhll_invest_type t on i.invest_type_id = t.id";

        // Uses the same join and aliases as queryInvests, limited to a single invest id.
        joinAndWhereString += " where i.id = " + investId;
        Cursor cursor=database.rawQuery(joinAndWhereString,null);
        // moveToFirst is false on an empty result; only the first row is read.
        if(cursor.moveToFirst()) {
            int stateid=cursor.getInt(cursor.getColumnIndex("sid"));// 投资状态id
            String statename=cursor.getString(cursor.getColumnIndex("sname"));// 投资状态name
            InvestState investState = new InvestState(stateid, statename);

            int typeid=cursor.getInt(cursor.getColumnIndex("tid"));// 投资类型id
            String typename=cursor.getString(cursor.getColumnIndex("tname"));// 投资类型name
            InvestType investType = new InvestType(typeid, typename);

            int id=cursor.getInt(cursor.getColumnIndex("id"));
            int type=cursor.getInt(cursor.getColumnIndex("d_type"));
            String name=cursor.getString(cursor.getColumnIndex("d_name"));
            String beizhu=cursor.getString(cursor.getColumnIndex("d_bei_zhu"));
            Long buydate=cursor.getLong(cursor.getColumnIndex("d_buy_date"));
            String buymoney=cursor.getString(cursor.getColumnIndex("d_buy_money"));
            Long enddate=cursor.getLong(cursor.getColumnIndex("d_end_date"));
            String endmoney=cursor.getString(cursor.getColumnIndex("d_end_money"));
            String yearincome=cursor.getString(cursor.getColumnIndex("d_year_income_percent"));

            invest=new Invest(id, type, name, investState, investType, beizhu, buydate, buymoney, enddate, endmoney, yearincome);

            if (logEnabled) {
                Log.e("NhllDbUtil", "getOneInvestFromDb()->invest:" + invest.toString());
            }
        }
        cursor.close();
        database.close();
        return invest;
    }

    /**
     * 从数据库获取单个投资状态对象。
     *
     * @param stateId 投资状态id
     * @return 如果数据库查询不到对象，则investState为null，尽情判断。
     */
    public static InvestState queryInvestState(Context context, int stateId) {
        // Stays null unless a row with this id exists; only the first matching row is used.
        InvestState investState = null;

        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getReadableDatabase();

        String joinAndWhereString = "select * from t_nhll_invest_state where id= " + stateId;

        Cursor cursor = database.rawQuery(joinAndWhereString, null);
        if(cursor.moveToFirst()) {
            int id=cursor.getInt(cursor.getColumnIndex("id"));
            String name=cursor.getString(cursor.getColumnIndex("name"));
            investState = new InvestState(id, name);
        }
        cursor.close();
        database.close();
        return investState;
    }

    /**
     * 从数据库获取单个投资类型对象。
     *
     * @param typeId 投资类型id
     * @return 如果数据库查询不到对象，则investType为null，尽情判断。
     */
    public static InvestType queryInvestType(Context context, int typeId) {
        // Same lookup as queryInvestState, on the type table.
        InvestType investType = null;

        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getReadableDatabase();

        String joinAndWhereString = "select * from t_nhll_invest_type where id= " + typeId;

        Cursor cursor = database.rawQuery(joinAndWhereString, null);
        if(cursor.moveToFirst()) {
            int id=cursor.getInt(cursor.getColumnIndex("id"));
            String name=cursor.getString(cursor.getColumnIndex("name"));
            investType = new InvestType(id, name);
        }
        cursor.close();
        database.close();
        return investType;
    }


    /**
     * 从数据库删除投资对象。
     *
     * @param investId 投资id
     */
    public static boolean deleteInvest(Context context, int investId) {
        // This is a writable connection, closed in the finally block on both the success path and
        // the exception path.
        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getWritableDatabase();
        try
        {
            // execSQL gives no count of affected rows, so an id with no matching row still returns
            // true; only an SQLException gives false.
            database
                    .execSQL("delete from t_nhll_invest where id = " + investId);
        }
        catch (SQLException ex)
        {
            Log.e("NhllDbUtil", "错误：删除投资数据失败：" + ex.getMessage());
            return false;
        }
        finally {
            database.close();
        }
        return true;
    }

    /**
     * Same contract as deleteInvest, applied to the state table: true unless execSQL throws.
     */
    public static boolean deleteInvestState(Context context, int stateId) {
        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getWritableDatabase();
        try
        {
            // Invests that reference this state are not changed. While any do, the foreign key set
            // up in MyDatabaseHelper makes execSQL throw, and false is returned.
            database.execSQL("delete from t_nhll_invest_state where id = " + stateId);
        }
        catch (SQLException ex)
        {
            Log.e("NhllDbUtil", "错误：删除投资状态数据失败：" + ex.getMessage());
            return false;
        }
        finally {
            database.close();
        }
        return true;
    }

    /**
     * Same contract as deleteInvest, applied to the type table: true unless execSQL throws.
     */
    public static boolean deleteInvestType(Context context, int typeId) {
        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getWritableDatabase();
        try
        {
            // Invests that reference this type are not changed. While any do, the foreign key set
            // up in MyDatabaseHelper makes execSQL throw, and false is returned.
            database.execSQL("delete from t_nhll_invest_type where id = " + typeId);
        }
        catch (SQLException ex)
        {
            Log.e("NhllDbUtil", "错误：删除投资类型数据失败：" + ex.getMessage());
            return false;
        }
        finally {
            database.close();
        }
        return true;
    }

    /** id为0时插入新记录，否则按id更新。 */
    public static boolean saveInvestState(Context context, InvestState investState) {
        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getWritableDatabase();
        // The id is never written into the values; it only decides between insert (when it is 0)
        // and which row to update.
        ContentValues cv= new ContentValues();
        cv.put("name",investState.getName());
        if (investState.getStateId() == 0) {
            long result=database.insert("t_nhll_invest_state", null, cv);
            // insert returns -1 on failure instead of throwing, and the connection is closed
            // before the early return.
            if (-1L == result) {
                database.close();
                Log.e("NhllDbUtil", "错误：数据插入表t_nhll_invest_state失败");
                return false;
            }
        }
        else {
            int result=database.update("t_nhll_invest_state", cv,"id = ?",new String[]{String.valueOf(investState.getStateId())});
            // update returns the number of rows changed; 0 means no row has this id, and that is
            // reported as a failure instead of inserting a new row.
            if (result <=0) {
                database.close();
                Log.e("NhllDbUtil", "错误：更新表t_nhll_invest_state失败");
                return false;
            }
        }
        database.close();
        return true;
    }

    /** id为0时插入新记录，否则按id更新。 */
    public static boolean saveInvest(Context context, Invest invest) {
        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getWritableDatabase();
        // Each column is written on both insert and update, so an update replaces every stored
        // field of the row.
        ContentValues cv=new ContentValues();
        cv.put("d_type", invest.getType());
        cv.put("d_name",invest.getName());
        // Only the ids of the nested state and type are stored, so getState() and getInvestType()
        // must not return null here.
        cv.put("invest_state_id", invest.getState().getStateId());
        cv.put("invest_type_id", invest.getInvestType().getTypeId());
        cv.put("d_bei_zhu",invest.getRemark());
        cv.put("d_buy_date",invest.getBuyDate());
        cv.put("d_buy_money",invest.getBuyMoney());
        cv.put("d_end_date",invest.getEndDate());
        // A null end amount or yearly percentage is stored as an empty string. For example, an
        // invest with no end money yet saves "" in d_end_money, and queryInvests later reads it
        // back as "".
        cv.put("d_end_money",invest.getEndMoney()==null?"":invest.getEndMoney());
        cv.put("d_year_income_percent",invest.getYearIncomePercent()!=null?invest.getYearIncomePercent():"");

        // Same insert-or-update rule as saveInvestState: id 0 inserts a row, and any other id
        // updates the row with that id.
        if (invest.getInvestId() == 0) {
            long result=database.insert("t_nhll_invest", null, cv);
            if (-1L == result) {
                database.close();
                Log.e("NhllDbUtil", "错误：数据插入表t_nhll_invest失败");
                return false;
            }
        }
        else {
            // The id is passed as a bound argument. An Invest whose row has been deleted makes
            // update return 0, so the method returns false and does not re-create the row.
            int result=database.update("t_nhll_invest", cv,"id = ?",new String[]{String.valueOf(invest.getInvestId())});
            if (result <=0) {
                database.close();
                Log.e("NhllDbUtil", "错误：更新表t_nhll_invest失败");
                return false;
            }
        }
        database.close();
        return true;
    }

    /** id为0时插入新记录，否则按id更新。 */
    public static boolean saveInvestType(Context context, InvestType investType) {
        // Mirrors saveInvestState for the type table: only the name is written, and the type id
        // selects insert or update.
        SQLiteDatabase database = new MyDatabaseHelper(context,"user_record.db",null,1).getWritableDatabase();
       ContentValues cv= new ContentValues();
        cv.put("name",investType.getName());
        if (investType.getTypeId() == 0) {
            long result=database.insert("t_nhll_invest_type", null, cv);
            if (-1L == result) {
                database.close();
                Log.e("NhllDbUtil", "错误：数据插入表t_nhll_invest_type失败");
                return false;
            }
        }
        else {
            int result=database.update("t_nhll_invest_type", cv,"id = ?",new String[]{String.valueOf(investType.getTypeId())});
            // Zero rows changed means no type has this id; the connection is closed before
            // returning false.
            if (result <=0) {
                database.close();
                Log.e("NhllDbUtil", "错误：更新表t_nhll_invest_type失败");
                return false;
            }
        }
        database.close();
        return true;
    }

}
