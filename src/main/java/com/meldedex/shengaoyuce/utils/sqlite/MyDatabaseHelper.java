/*
 * Defines the single SQLite schema that the bmical, tallcal, car service, nianhualilv, jishu and
 * xueya DbUtils read and write. onConfigure turns foreign key checks on for each connection the
 * helper opens. onCreate runs only when the database file does not exist yet: it creates every
 * table and seeds the investment states and types. Only columns declared with references are
 * checked, and the other id columns are plain integers.
 */
package com.meldedex.shengaoyuce.utils.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates every table of "user_record.db" (version 1) used by the DbUtils in utils/sqlite/util.
 * Foreign keys are enforced, so a person, weight state, investment state or type, or car that
 * records still refer to cannot be deleted: the delete throws and the DbUtil returns false, as
 * the pages' delete dialogs say.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name and version go straight to SQLiteOpenHelper. The shown DbUtils pass "user_record.db"
     * and 1, and a higher version would call the empty onUpgrade.
     */
    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off by default and the setting is per connection, so it is
        // turned on here, before onCreate or any query, for every connection this helper opens.
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Changes made here reach only databases created after them, because an existing file at
     * version 1 never runs onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //===================================================================================================================================
        //=====================================bmical / tallcal===========================================================================================================================
        //===================================================================================================================================
        db.execSQL("create table t_bmical_history (id integer primary key autoincrement, d_writetime integer, d_tall text, d_weight text, d_sex integer, d_age integer)");
        // Shared by bmical and tallcal. tallcal does not write d_tall.
        db.execSQL("create table t_person (id integer primary key autoincrement, d_name text, d_birthday integer, d_tall text, d_sex integer, d_beizhu text)");
        // Weight states get no seed rows, unlike the investment states below.
        db.execSQL("create table t_weight_state (id integer primary key autoincrement, name text)");
        // person_id and state_id may be null, which foreign key checks accept; a non-null value
        // must match an existing row.
        db.execSQL("create table t_weight (id integer primary key autoincrement, person_id integer references t_person(id), state_id integer references t_weight_state(id), d_weight text, d_writetime integer, d_beizhu text)");
        db.execSQL("create table t_tall (id integer primary key autoincrement, person_id integer references t_person(id), d_tall text, d_weight text, d_writetime integer, d_beizhu text)");
        db.execSQL("create table t_tallcal_history (id integer primary key autoincrement, d_writetime integer, d_dad_tall text, d_mum_tall text)");

        //===================================================================================================================================
        //=====================================carservice===========================================================================================================================
        //===================================================================================================================================
        db.execSQL("create table t_car (id integer primary key autoincrement, d_name text, d_car_number text, d_reg_time integer, d_current_km integer)");
        // car_id here has no references clause, so service items are not checked against t_car and
        // do not stop a car from being deleted.
        db.execSQL("create table t_car_service_item (id integer primary key autoincrement, car_id integer, d_name text, d_km_space integer, d_month_space integer)");
        // This is the one car service table that declares car_id as a foreign key, so its records
        // block deleting their car.
        db.execSQL("create table t_car_service_once (id integer primary key autoincrement, car_id integer references t_car(id), d_current_km integer, d_current_time integer, d_bei_zhu text)");
        db.execSQL("create table t_car_service_once_item (id integer primary key autoincrement, car_id integer, car_service_once_id integer, car_service_item_id integer, d_bei_zhu text)");

        //===================================================================================================================================
        //=====================================nianhualilv===========================================================================================================================
        //===================================================================================================================================
        db.execSQL("create table t_nhll_invest_state (id integer primary key autoincrement, name text)");
        db.execSQL("create table t_nhll_invest_type (id integer primary key autoincrement, name text)");
        db.execSQL("create table t_nhll_invest (id integer primary key autoincrement, d_type integer, d_name text, invest_state_id integer references t_nhll_invest_state(id), invest_type_id integer references t_nhll_invest_type(id), d_bei_zhu text, d_buy_date integer, d_buy_money text, d_end_date integer, d_end_money text, d_year_income_percent text)");
        // Saving an investment needs a state and a type, and no page creates a type.
        db.execSQL("insert into t_nhll_invest_state (name) values ('持有中'), ('已结束')");
        // On a freshly created table, autoincrement numbers these rows from 1 in the order listed,
        // so the states get ids 1 and 2 and the types get ids 1 to 4.
        db.execSQL("insert into t_nhll_invest_type (name) values ('银行存款'), ('理财产品'), ('基金'), ('其他')");

        //===================================================================================================================================
        //=====================================jishu / xueya===========================================================================================================================
        //===================================================================================================================================
        db.execSQL("create table t_jishu_group_count (id integer primary key autoincrement, d_name text, d_add_step integer, d_subtract_step integer, d_create_time integer, d_update_time integer)");
        // group_id is not a foreign key, so deleting a group leaves its members in place unless
        // they are deleted first, as JishuDbUtil.deleteGroupCount does.
        db.execSQL("create table t_jishu_group_count_item (id integer primary key autoincrement, group_id integer, d_name text, d_count integer)");
        db.execSQL("create table t_xueya (id integer primary key autoincrement, d_high integer, d_low integer, d_heart_rate integer, d_time integer, d_notes text)");
    }

    /**
     * Left empty: raising the version would open existing files without adding or changing any
     * table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version.
    }
}
