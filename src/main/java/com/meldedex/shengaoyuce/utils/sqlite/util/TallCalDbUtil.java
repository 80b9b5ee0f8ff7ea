/*
 * Reads and writes the app's height data in the SQLite file user_record.db. People live in
 * t_person, height and weight entries in t_tall (linked by person_id), and parent-height
 * calculation entries in t_tallcal_history. Every static method builds its own MyDatabaseHelper,
 * opens a readable or writable database, runs one statement and closes the database before
 * returning, so calls share no connection or state and need no particular order. Query methods
 * build SQL text by concatenating int ids and page values, then map each cursor row into a Person,
 * Tall or TallcalHistory. The count methods return the totals that the matching page methods slice
 * with LIMIT/OFFSET, and the save methods insert when the model's id is 0 and update otherwise.
 */
package com.meldedex.shengaoyuce.utils.sqlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meldedex.shengaoyuce.model.MyPage;
import com.meldedex.shengaoyuce.model.tallcal.Person;
import com.meldedex.shengaoyuce.model.tallcal.Tall;
import com.meldedex.shengaoyuce.model.tallcal.TallcalHistory;
import com.meldedex.shengaoyuce.utils.sqlite.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/* 工具类，对身高记录数据库增删改查操作 */
public class TallCalDbUtil {
    /**
     * Returns every t_tall row of one person, oldest first by d_writetime with t.id breaking ties,
     * each paired with a Person built from the joined columns; a personId with no records gives an
     * empty list, not null.
     */
    public static List<Tall> queryTallsByPerson(Context context, int personId){
        List<Tall> talls = new ArrayList<>();
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                                            1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The person columns are renamed to pid, pname and so on because t.* already contains id
        // and d_beizhu. Without the aliases the cursor would hold two columns named id and two
        // named d_beizhu, and getColumnIndex("id") below could return the person's id instead of
        // the record's.
        String sql = "select t.*,p.id pid,p.d_name pname,p.d_birthday pbirthday,p.d_sex psex," +
                "p.d_beizhu pbeizhu from t_tall t ";
        // The left join keeps a t_tall row even when no t_person row matches its person_id; the p
        // columns are then null in that cursor row.
        sql += " left join t_person p on t.person_id = p.id";
        sql += " where t.person_id = "+ personId;
        sql += " order by t.d_writetime asc,t.id asc";
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()){
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            String pname = cursor.getString(cursor.getColumnIndex("pname"));
            // getLong returns a primitive that is boxed into Long here, so pbirthday is never null
            // even when the column is.
            Long pbirthday = cursor.getLong(cursor.getColumnIndex("pbirthday"));
            int psex = cursor.getInt(cursor.getColumnIndex("psex"));
            String pbeizhu = cursor.getString(cursor.getColumnIndex("pbeizhu"));
            Person person = new Person(pid,pname,pbirthday,psex,pbeizhu);
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String tallResult = cursor.getString(cursor.getColumnIndex("d_tall"));
            String weightResult = cursor.getString(cursor.getColumnIndex("d_weight"));
            Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
            String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
            Tall tall = new Tall(id,person,tallResult,weightResult,writetime,beizhu);
            talls.add(tall);
        }
        // The cursor is closed before the database, and both are closed before returning, so the
        // returned list holds plain objects and no open resources.
        cursor.close();
        db.close();
        return  talls;
    }
    /**
     * Counts all rows of t_person. count(*) yields exactly one row even for an empty table, so an
     * empty table gives 0 from the cursor itself.
     */
    public static int countPersons(Context context){
        int count = 0;
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The 1=1 predicate matches every row; it only gives later " and ..." conditions a place
        // to attach.
        String sql = "select count(*) from t_person where 1=1 ";
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()){
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
    /**
     * Returns one page of persons, highest id first; a page number past the last row gives an
     * empty list.
     */
    public static List<Person> queryPersonPage(Context context, MyPage page){
        List<Person> persons = new ArrayList<>();
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from t_person where 1=1 ";
        sql += " order by id desc";
        // 偏移量由 SQLite 计算：(页码 - 1) * 每页条数
        sql += " LIMIT " + page.getPageSize() + " OFFSET ("+ (page.getPageNum()-1L) + " * " + page.getPageSize() + ")";
        // With pageSize 10 and pageNum 3 the SQL ends in "LIMIT 10 OFFSET (2 * 10)", so SQLite
        // skips 20 rows and returns rows 21 to 30 of the id-descending order. pageNum 1 gives
        // OFFSET (0 * 10), the first page; the 1L makes the subtraction long arithmetic.
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("d_name"));
            Long birthday = cursor.getLong(cursor.getColumnIndex("d_birthday"));
            // The sex is boxed into Integer from getInt, so it is a number (never null) when
            // passed to Person.
            Integer sex = cursor.getInt(cursor.getColumnIndex("d_sex"));
            String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
            Person person = new Person(id,name,birthday,sex,beizhu);
            persons.add(person);
        }
        cursor.close();
        db.close();
        return  persons;
    }



    /**
     * Counts the t_tall rows whose person_id equals personId, giving 0 when the person has none or
     * does not exist; this is the total that queryTallPage pages through.
     */
    public static int countTallsByPerson(Context context, int personId){
        int count = 0;
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select count(*) from t_tall where person_id = "+personId;
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()){
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
    /**
     * Same join and row mapping as queryTallsByPerson, but newest first and limited to one page of
     * the person's records.
     */
    public static List<Tall> queryTallPage(Context context, MyPage page, int personId){
        List<Tall> talls = new ArrayList<>();
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select t.*,p.id pid,p.d_name pname,p.d_birthday pbirthday,p.d_sex psex," +
                "p.d_beizhu pbeizhu from t_tall t ";
        sql += " left join t_person p on t.person_id = p.id";
        sql += " where t.person_id = "+ personId;
        // The order is the reverse of queryTallsByPerson. The t.id tie-break fixes the order of
        // records that share a d_writetime, so consecutive pages neither repeat nor skip such
        // rows.
        sql += " order by t.d_writetime desc,t.id desc";
        // 偏移量由 SQLite 计算：(页码 - 1) * 每页条数
        sql += " LIMIT " + page.getPageSize() + " OFFSET ("+ (page.getPageNum()-1L) + " * " + page.getPageSize() + ")";
        // With pageSize 5 and pageNum 2 the text ends "LIMIT 5 OFFSET (1 * 5)", so records 6 to 10
        // in the newest-first order are read.
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()){
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            String pname = cursor.getString(cursor.getColumnIndex("pname"));
            Long pbirthday = cursor.getLong(cursor.getColumnIndex("pbirthday"));
            int psex = cursor.getInt(cursor.getColumnIndex("psex"));
            String pbeizhu = cursor.getString(cursor.getColumnIndex("pbeizhu"));
            Person person = new Person(pid,pname,pbirthday,psex,pbeizhu);
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String tallResult = cursor.getString(cursor.getColumnIndex("d_tall"));
            String weightResult = cursor.getString(cursor.getColumnIndex("d_weight"));
            Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
            String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
            Tall tall = new Tall(id,person,tallResult,weightResult,writetime,beizhu);
            talls.add(tall);
        }
        cursor.close();
        db.close();
        return  talls;
    }

    /**
     * Counts every t_tallcal_history row; it pairs with queryTallcalHistoryPage for paging.
     */
    public static int countTallcalHistories(Context context){
        int count = 0;
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select count(*) from t_tallcal_history where 1=1 ";
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()){
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
    /**
     * Returns one page of calculation history, highest id first. Each entry carries only its id,
     * write time and the two parent heights as text, with no link to a person.
     */
    public static List<TallcalHistory> queryTallcalHistoryPage(Context context, MyPage page){
        List<TallcalHistory> histories = new ArrayList<>();
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from t_tallcal_history where 1=1 ";
        sql += " order by id desc";
        // 偏移量由 SQLite 计算：(页码 - 1) * 每页条数
        sql += " LIMIT " + page.getPageSize() + " OFFSET ("+ (page.getPageNum()-1L) + " * " + page.getPageSize() + ")";
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()){
            // The column names read here must match those written by saveTallcalHistory, which
            // stores d_writetime, d_dad_tall and d_mum_tall.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
            String dadTall = cursor.getString(cursor.getColumnIndex("d_dad_tall"));
            String mumTall = cursor.getString(cursor.getColumnIndex("d_mum_tall"));
            TallcalHistory history = new TallcalHistory(id,writetime,dadTall,mumTall);
            histories.add(history);
        }
        cursor.close();
        db.close();
        return  histories;
    }

    /**
     * Looks up one person by primary key and returns null when no row has that id; only the first
     * cursor row is read.
     */
    public static Person queryPersonById(Context context, int id){
        Person person = null;
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                                            1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The int id is appended directly after "id= ", so the statement text is, for example,
        // "select * from t_person where id= 7".
        String sql = "select * from t_person where id= ";
        sql += id;
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            int tid = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("d_name"));
            Long birthday = cursor.getLong(cursor.getColumnIndex("d_birthday"));
            Integer sex = cursor.getInt(cursor.getColumnIndex("d_sex"));
            String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
            person = new Person(tid, name, birthday, sex, beizhu);
        }
        cursor.close();
        db.close();
        return person;
    }
    /**
     * Returns one t_tall record with its joined Person, or null when no record has that id.
     */
    public static Tall queryTallById(Context context, int id){
        Tall tall = null;
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select t.*,p.id pid,p.d_name pname,p.d_birthday pbirthday,p.d_sex psex," +
                "p.d_beizhu pbeizhu from t_tall t ";
        sql += " left join t_person p on t.person_id = p.id";
        // The filter is on t.id, the record's own key, unlike the person_id filter used by the
        // list queries.
        sql += " where t.id = "+ id;
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            String pname = cursor.getString(cursor.getColumnIndex("pname"));
            Long pbirthday = cursor.getLong(cursor.getColumnIndex("pbirthday"));
            int psex = cursor.getInt(cursor.getColumnIndex("psex"));
            String pbeizhu = cursor.getString(cursor.getColumnIndex("pbeizhu"));
            Person person = new Person(pid,pname,pbirthday,psex,pbeizhu);
            // "id" here is the t_tall column, because the person's id was renamed to pid in the
            // select list.
            int tid = cursor.getInt(cursor.getColumnIndex("id"));
            String tallResult = cursor.getString(cursor.getColumnIndex("d_tall"));
            String weightResult = cursor.getString(cursor.getColumnIndex("d_weight"));
            Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
            String beizhu = cursor.getString(cursor.getColumnIndex("d_beizhu"));
            tall = new Tall(tid,person,tallResult,weightResult,writetime,beizhu);
        }
        cursor.close();
        db.close();
        return tall;
    }

    /**
     * Returns one history entry by id, or null when none matches.
     */
    public static TallcalHistory queryTallcalHistoryById(Context context, int id){
        TallcalHistory history = null;
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from t_tallcal_history where id= ";
        sql += id;
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            int tid = cursor.getInt(cursor.getColumnIndex("id"));
            Long writetime = cursor.getLong(cursor.getColumnIndex("d_writetime"));
            String dadTall = cursor.getString(cursor.getColumnIndex("d_dad_tall"));
            String mumTall = cursor.getString(cursor.getColumnIndex("d_mum_tall"));

            history = new TallcalHistory(tid,writetime,dadTall,mumTall);
        }
        cursor.close();
        db.close();
        return history;
    }

    /*删除功能*/
    public static boolean deletePerson(Context context, int tid){
        // ok starts true and only a SQLException turns it false. execSQL does not report how many
        // rows it removed, so an id that matches nothing still returns true.
        boolean ok = true;

        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context,"user_record.db",
                                            null,1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the t_person row is removed. While t_tall or t_weight rows still point at this
        // person, the foreign key set up in MyDatabaseHelper makes execSQL throw, and false is
        // returned.
        String sql_person = "delete from t_person where id = " + tid;
        try {
            db.execSQL(sql_person);
        }catch (SQLException e){
            ok = false;
            // The error is logged and swallowed, so a caller learns of the failure only through
            // the false return value.
            Log.e("TallCalDbUtil","错误：删除一个人员数据失败："+e.getMessage());
        }finally{
            // The finally block closes the database on both the success and the exception path.
            db.close();
        }
        return ok;
    }
    /**
     * Deletes a single height record by id; it returns true as well when no row had that id, and
     * false only when the statement throws.
     */
    public static boolean deleteTall(Context context, int tid){
        boolean ok = true;

        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context,"user_record.db",
                null,1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql_tall = "delete from t_tall where id = " + tid;
        try {
            db.execSQL(sql_tall);
        }catch (SQLException e){
            ok = false;
            Log.e("TallCalDbUtil","错误：删除身高记录数据失败："+e.getMessage());
        }finally{
            db.close();
        }
        return ok;
    }
    /**
     * Deletes one calculation history entry by id, with the same true-unless-exception result as
     * the other deletes.
     */
    public static boolean deleteTallcalHistory(Context context, int id){
        boolean ok = true;

        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context,"user_record.db",
                null,1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql_tallcal_history = "delete from t_tallcal_history where id = " + id;
        try {
            db.execSQL(sql_tallcal_history);
        }catch (SQLException e){
            ok = false;
            Log.e("TallCalDbUtil","错误：删除表t_tallcal_history的一个数据失败："+e.getMessage());
        }finally{
            db.close();
        }
        return ok;
    }
    /**
     * Removes every row of t_tallcal_history.
     */
    public static boolean deleteAllTallcalHistories(Context context){
        boolean ok = true;

        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context,"user_record.db",
                null,1);// 实例化数据库操作类对象
        // 数据库对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // There is no where clause, so every history row is deleted in one statement; t_person and
        // t_tall are untouched.
        String sql_tallcal_history = "delete from t_tallcal_history ";
        try {
            db.execSQL(sql_tallcal_history);
        }catch (SQLException e){
            ok = false;
            Log.e("TallCalDbUtil","错误：删除表t_tallcal_history全部数据失败："+e.getMessage());
        }finally{
            db.close();
        }
        return ok;
    }
    /*保存功能*/
    public static boolean savePerson(Context context, Person person){
        // Inserts a new person when getPersonId() is 0 and otherwise updates the row with that id,
        // returning false after logging when either fails. The database is closed before every
        // return.
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                                            1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 调用了Contentvalues类，用来保存数据列的项目名称和相对应的值
        ContentValues values = new ContentValues();
        // The ContentValues keys are the t_person column names that queryPersonById and
        // queryPersonPage read back.
        values.put("d_name", person.getName());
        values.put("d_birthday", person.getBirthday());
        values.put("d_sex", person.getSex());
        values.put("d_beizhu", person.getRemark());
        // The row id generated by insert is not written back into person, so person.getPersonId()
        // stays 0 after an insert.
        if (person.getPersonId() == 0) {
            long id = db.insert("t_person", null, values);
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so the
            // check here is what detects it.
            if (-1 == id) {
                db.close();
                Log.e("TallCalDbUtil","错误：数据插入表t_person失败");
                return false;
            }
        } else {
            int result = db.update("t_person", values, "id = ?", new String[]{String.valueOf(person.getPersonId())});
            // update returns the number of rows changed. 0 means no row has that id, and this is
            // reported as failure with no fallback to insert.
            if (result <= 0) {
                db.close();
                Log.e("TallCalDbUtil","错误：更新表t_person失败");
                return false;
            }
        }

        db.close();
        return true;
    }

    /**
     * person_id is taken from the attached Person, so tall.getPerson() must not be null. That
     * Person's id must be a t_person row id, such as one loaded through queryPersonById, for the
     * join queries above to find it.
     */
    public static boolean saveTall(Context context, Tall tall){
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 调用了Contentvalues类，用来保存数据列的项目名称和相对应的值
        ContentValues values = new ContentValues();
        values.put("person_id", tall.getPerson().getPersonId());
        values.put("d_tall", tall.getTallResult());
        values.put("d_weight", tall.getWeightResult());
        values.put("d_writetime", tall.getWriteTime());
        values.put("d_beizhu", tall.getRemark());
        // An id of 0 marks a record that has never been saved, so a new t_tall row is inserted;
        // any other id updates the existing row.
        if (tall.getId() == 0) {
            long id = db.insert("t_tall", null, values);
            if (-1 == id) {
                db.close();
                Log.e("TallCalDbUtil","错误：数据插入表t_tall失败");
                return false;
            }
        } else {
            int result = db.update("t_tall", values, "id = ?", new String[]{String.valueOf(tall.getId())});
            if (result <= 0) {
                db.close();
                Log.e("TallCalDbUtil","错误：更新表t_tall失败");
                return false;
            }
        }

        db.close();
        return true;
    }
    /**
     * Saves a calculation history entry: getHistoryId() equal to 0 inserts a new row, and any
     * other id updates that row. It returns false when the insert fails or the update changes no
     * row.
     */
    public static boolean saveTallcalHistory(Context context, TallcalHistory tallcalHistory){
        SQLiteOpenHelper dbHelper = new MyDatabaseHelper(context, "user_record.db",null,
                1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 调用了Contentvalues类，用来保存数据列的项目名称和相对应的值
        ContentValues values = new ContentValues();
        values.put("d_writetime", tallcalHistory.getWriteTime());
        values.put("d_dad_tall", tallcalHistory.getDadTallResult());
        values.put("d_mum_tall", tallcalHistory.getMumTallResult());
        if (tallcalHistory.getHistoryId() == 0) {
            long id = db.insert("t_tallcal_history", null, values);
            if (-1 == id) {
                db.close();
                Log.e("TallCalDbUtil", "错误：数据插入表t_tallcal_history失败");
                return false;
            }
        } else {
            int result = db.update("t_tallcal_history", values, "id = ?", new String[]{String.valueOf(tallcalHistory.getHistoryId())});
            if (result <= 0) {
                db.close();
                Log.e("TallCalDbUtil", "错误：更新表t_tallcal_history失败");
                return false;
            }
        }

        db.close();
        return true;
    }
}
