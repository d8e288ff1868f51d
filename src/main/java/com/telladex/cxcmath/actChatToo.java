/*
 * Shows the school chat as a list and talks to the server in two ways: the send button posts the
 * typed text, and a swipe-down asks for newer messages. Both paths read the student's id from the
 * local student table and an id from the first row of the local chat table ("0" if that table is
 * empty). They pass these with the text to clsDatabaseOpSvr and rebuild the list from
 * tbl_school_chat when that task finishes. The database helper and handle live in fields that each
 * gesture reassigns and that the finishing callbacks read.
 */
package com.telladex.cxcmath;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class actChatToo extends AppCompatActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Made anew on each send or swipe; the callbacks read this field and db rather than locals, so
     * they use whatever the latest gesture opened.
     */
    DatabaseOperations dop;
    private SQLiteDatabase db;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Backs the shown list; both callbacks clear and refill it from tbl_school_chat, then wrap it
     * in a new adapter.
     */
    ArrayList<ChatMessagesGlobal> arrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_chat_too);

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.activity_act_chat_one_sw);
        recyclerView=(RecyclerView)findViewById(R.id.recvw_displaymessages);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        Button mbtn_sendmsg;
        mbtn_sendmsg = (Button) findViewById(R.id.btn_sendmsg);
        mbtn_sendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Final so the callback below can clear the box after a successful send.
                final EditText medtxt_message = (EditText) findViewById(R.id.edtxt_message);
                String type_message = medtxt_message.getText().toString();

                dop = new DatabaseOperations(getApplicationContext());
                db = dop.getReadableDatabase();

                Cursor cr = dop.getStudentInfo(db);
                cr.moveToFirst();
                // Column 2 of the first student row is sent to the server as the sender's id.
                String studentGID = cr.getString(2);
                cr.close();
                String pCount;
                String icount;
                String lastmsgid;
                Cursor checkdata;
                pCount = "Select count (*) From tbl_school_chat";
                checkdata = db.rawQuery(pCount, null);
                // A count query yields a single row, so moving to the last row lands on it; its
                // value is read as text and compared with "0".
                checkdata.moveToLast();
                icount = checkdata.getString(0);
                checkdata.close();

                // An empty chat table has no row to take an id from, so "0" is sent; otherwise
                // column 3 of the first row that getMessageSchool returns is used.
                if (icount.equals("0")) {
                    lastmsgid="0";
                } else {
                    Cursor msgs = dop.getMessageSchool(db);
                    msgs.moveToFirst();
                    lastmsgid = String.valueOf(msgs.getInt(3));
                    msgs.close();
                }
                checkdata.close();
                String strMethod = "SendMessageSchool";
                // The task runs off the main thread, so a slow server does not hold up the screen.
                // The list is rebuilt in onPostExecute, once the task has written what the server
                // answered to tbl_school_chat.
                clsDatabaseOpSvr dbs = new clsDatabaseOpSvr(getApplicationContext()) {
                    @Override
                    protected void onPostExecute(String sent) {
                        String pCount = "Select count (*) From tbl_school_chat";
                        Cursor checkdata = db.rawQuery(pCount, null);
                        checkdata.moveToLast();
                        String icount = checkdata.getString(0);
                        checkdata.close();
                        // A null answer means the message did not reach the server, and a zero
                        // count means nothing is stored locally: the toast is shown and the typed
                        // text stays in the box.
                        if (sent == null || icount.equals("0")) {
                            Toast.makeText(getBaseContext(),
                                    "Sorry, no messages sent",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            //successful send, refresh the displayed list with the latest messages
                            // The list is rebuilt from the local table, so clearing it first
                            // keeps earlier rows from appearing twice.
                            arrayList.clear();
                            // A zero count was sent to the toast above, so at least one row exists
                            // here and the do-while can read before testing moveToNext.
                            Cursor msgs = dop.getMessageSchool(db);
                            msgs.moveToFirst();
                            do {
                                // Each row becomes one item: column 1 plus " says: " as the
                                // heading and column 2 as the text, so a row with "S1" and "hi"
                                // gives "S1 says: " and "hi".
                                ChatMessagesGlobal chatMessagesGlobal = new ChatMessagesGlobal(msgs.getString(1) +" says: ",
                                        msgs.getString(2));
                                arrayList.add(chatMessagesGlobal);
                            } while (msgs.moveToNext());
                            msgs.close();
                            // A new adapter is built each time over the same list and set on the
                            // view.
                            adapter = new RecyclerAdapterGlobal(arrayList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            medtxt_message.setText("");
                        }
                    }
                };
                // Six arguments in this order: method name, last message id, typed text, student
                // id and two nulls; the swipe below passes the same shape with another method
                // name.
                dbs.execute(strMethod,lastmsgid,type_message, studentGID, null, null);
            }
        });
        //ADD A SCROLL VIEW HERE LIKE THE CHAT
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                final EditText medtxt_message = (EditText) findViewById(R.id.edtxt_message);
                // The typed text is sent with a swipe as well, and the box is cleared when the
                // refresh ends.
                String type_message = medtxt_message.getText().toString();

                dop = new DatabaseOperations(getApplicationContext());
                db = dop.getReadableDatabase();

                Cursor cr = dop.getStudentInfo(db);
                cr.moveToFirst();
                String studentGID = cr.getString(2);
                cr.close();
                String pCount;
                String icount;
                String lastmsgid;
                Cursor checkdata;
                pCount = "Select count (*) From tbl_school_chat";
                checkdata = db.rawQuery(pCount, null);
                checkdata.moveToLast();
                icount = checkdata.getString(0);
                checkdata.close();
                if (icount.equals("0")) {
                    lastmsgid="0";
                } else {
                    Cursor msgs = dop.getMessageSchool(db);
                    msgs.moveToFirst();
                    lastmsgid = String.valueOf(msgs.getInt(3));
                    msgs.close();
                }
                String strMethod = "SwipeMessageSchool";
                // As for a send, the list is rebuilt in onPostExecute once the task is done.
                clsDatabaseOpSvr dbs = new clsDatabaseOpSvr(getApplicationContext()) {
                    @Override
                    protected void onPostExecute(String answer) {
                        arrayList.clear();
                        Cursor msgs = dop.getMessageSchool(db);
                        // the chat may still be empty after refreshing
                        if (msgs.moveToFirst()) {
                            do {
                                ChatMessagesGlobal chatMessagesGlobal = new ChatMessagesGlobal(msgs.getString(1) +" says: ",
                                        msgs.getString(2));
                                arrayList.add(chatMessagesGlobal);
                            } while (msgs.moveToNext());
                        }
                        msgs.close();
                        adapter = new RecyclerAdapterGlobal(arrayList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        medtxt_message.setText("");
                        // Stops the layout's refresh indicator, which otherwise stays on after the
                        // swipe.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                };
                dbs.execute(strMethod,lastmsgid,type_message, studentGID, null, null);
            }
        });
    }
}
