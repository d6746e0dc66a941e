/*
 * Keeps a local SQLite copy of the insured user's messages and fills it from the server page by
 * page. sync asks for messages after the highest stored ID, inserts each one returned and calls
 * itself again until a page comes back empty, then runs the callback. A parse failure or a request
 * error shows a pop-up and also runs the callback and stops the chain. Every query and update is
 * limited to app.InsuredID, so changing the insured user changes which rows are seen. get_messages
 * applies the public filter fields in memory after reading.
 */
package com.fenvotor.march.insuranceclaims.transaction;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;

import java.util.Calendar;

public class Message {
    public static String SYSTEM_MESSAGES = "SYSTEM_MESSAGES";
    public static String USER_MESSAGES = "USER_MESSAGES";
    SQLiteDatabase db = null;
    App app;

    /**
     * 0 turns the state filter off; any other value lets through only rows with exactly that
     * state.
     */
    public int filter_state = 0;
    /**
     * The time filter applies only when the start is nonzero, and both bounds are inclusive, in
     * the same units as PushTime from the server.
     */
    public long filter_start_send_time = 0;
    public long filter_end_send_time = 0;

    public Message(App a) {
        app = a;
        // Opened once per instance and kept open for the object's lifetime.
        db = app.openOrCreateDatabase("messages.db", app.MODE_PRIVATE, null);
        String sql = "CREATE TABLE IF NOT EXISTS " +
                "messages " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, uid INT, messageid INT, message TEXT, pushtime INT, readtime INT, state INT)";
        db.execSQL(sql);
    }

    public void sync(Runnable callback) {
        int lastMessageID = getLastMessageID();
        JSONObject par = new JSONObject();
        par.put("LastSyncID", lastMessageID);
        // Each round trip asks for at most 200 messages after LastSyncID, and recursion stops only
        // on an empty page.
        par.put("PageSize", 200);
        app.post("SyncMessagesToInsured", par, result -> {
            try {
                JSONArray results = result.getJSONArray("Results");
                for(int i = 0; i < results.size(); i++) {
                    JSONObject msg = results.getJSONObject(i);
                    insert_message(msg.getIntValue("MessageID"), msg.getString("Message"), msg.getIntValue("PushTime"), msg.getIntValue("ReadTime"), msg.getIntValue("State"));
                }

                // An empty page is the only normal end of the chain.
                if (results.size() == 0) {
                    callback.run();
                } else {
                    int newLastMessageID = getLastMessageID();
                    JSONObject ack = new JSONObject();
                    ack.put("MessageID", newLastMessageID);
                    // The next round reads the new maximum from the database, so each round's
                    // progress comes from the rows just inserted.
                    sync(callback);
                }
            } catch (Exception e) {
                app.pop(app, R.string.Global_server_error);
                callback.run();
            }
        }, error -> {
            app.pop(app, error);
            callback.run();
        });
    }

    int getLastMessageID() {
        // On an empty match max() is NULL, so count is used to return 0 explicitly, and a user's
        // first sync sends LastSyncID 0.
        String sql = "select max(messageid) as last, count(*) as count from messages where uid = " + app.InsuredID;
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int r = cursor.getInt(0);
        int count = cursor.getInt(1);
        cursor.close();
        if (count == 0) {
            return 0;
        } else {
            return r;
        }
    }

    public int getUnreadCount() {
        // State 1 counts as unread; set_read moves a message to 2.
        String sql = "select count(*) from messages where state = 1 and uid = " + app.InsuredID;
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int m = cursor.getInt(0);
        cursor.close();
        return m;
    }

    public void set_read(int message_id) {
        //状态标注为阅读
        long read_time = Calendar.getInstance().getTimeInMillis() / 1000;
        // Marks every stored copy of this messageid for the current user.
        String whereClause = "messageid = " + message_id + " and uid = " + app.InsuredID;
        ContentValues cv = new ContentValues();
        cv.put("state", 2);
        cv.put("readtime", read_time);
        db.update("messages", cv, whereClause, null);
    }

    void insert_message(int message_id, String message, int pushtime, int readtime, int state) {
        ContentValues cv = new ContentValues();
        cv.put("messageid", message_id);
        cv.put("message", message);
        cv.put("pushtime", pushtime);
        cv.put("readtime", readtime);
        cv.put("state", state);//2是阅读过的
        // Rows are tagged with the InsuredID that is current at insert time.
        cv.put("uid", app.InsuredID);

        db.insert("messages", null, cv);
    }
    public JSONObject detail_message;
    public String detail_message_type;
    public JSONArray get_messages() {
        // Newest insert first by the autoincrement id; grouping by messageid collapses repeated
        // copies.
        String sql = "select messageid, message, pushtime, readtime, state from messages where uid = " + app.InsuredID + " group by messageid order by id desc";
        Cursor cursor = db.rawQuery(sql, null);

        JSONArray msgs = new JSONArray();
        while(cursor.moveToNext()) {
            JSONObject msg = new JSONObject();
            msg.put("MessageID", cursor.getInt(0));
            msg.put("Message", cursor.getString(1));
            long pushtime = cursor.getLong(2);
            msg.put("PushTime", pushtime);
            msg.put("ReadTime", cursor.getInt(3));
            int state = cursor.getInt(4);
            msg.put("State", state);
            // Rows failing a filter are skipped after being read, so they are never added to the
            // result.
            if (filter_state != 0 && state != filter_state) {
                continue;
            }
            if (filter_start_send_time != 0 && (pushtime < filter_start_send_time || pushtime > filter_end_send_time)) {
                continue;
            }
            msgs.add(msg);
        }

        cursor.close();
        return msgs;
    }
}
