/*
 * Global chat screen. Sending a message and swiping down follow one path: open the local database,
 * take the student id and the id of the last stored message, which is "0" when tbl_global_chat is
 * empty, and run a clsDatabaseOpSvr task with a method name, that id, the typed text and the
 * student id. When the task finishes, its onPostExecute rereads all messages from the local table,
 * rebuilds arrayList, puts a new RecyclerAdapterGlobal on the RecyclerView and clears the input.
 * The dop and db fields are set anew on each action and read by those callbacks.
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

/**
 * This activity will update the ArrayList then refresh the RecyclerAdapter
 * to show the latest list.
 *
 * The message is sent to the server.
 */
public class actChatOne extends AppCompatActivity {

    /**
     * Backing list for the adapter; it is cleared before each rebuild, so a message already shown
     * is not added twice.
     */
    ArrayList<ChatMessagesGlobal> arrayList = new ArrayList<ChatMessagesGlobal>();
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;

    /**
     * Reopened on every send and refresh; the task callbacks read these fields, so they query
     * whichever database handle was opened last.
     */
    DatabaseOperations dop;
    private SQLiteDatabase db;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_chat_one);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_act_chat_one_sw);
        recyclerView = (RecyclerView) findViewById(R.id.recvw_displaymessages);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        Button mbtn_sendmsg = (Button) findViewById(R.id.btn_sendmsg);

        mbtn_sendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looked up on each click and captured by the callback below, which clears it
                // after a successful send.
                EditText medtxt_message = (EditText) findViewById(R.id.edtxt_message);
                String type_message = medtxt_message.getText().toString();

                dop = new DatabaseOperations(getApplicationContext());
                db = dop.getReadableDatabase();
                Cursor cr = dop.getStudentInfo(db);
                cr.moveToFirst();
                // Column 2 of the first student row is sent as the sender id; a student row must
                // exist, since reading from an empty cursor throws.
                String studentGID = cr.getString(2);
                cr.close();
                String lastmsgid;

                // count(*) always yields exactly one row, so moveToLast lands on it; the count is
                // then compared as text.
                String pCount = "Select count (*) From tbl_global_chat";
                Cursor checkdata = db.rawQuery(pCount, null);
                checkdata.moveToLast();
                String icount = checkdata.getString(0);
                checkdata.close();

                if (icount.equals("0")) {

                    lastmsgid = "0";

                }else{
                    // Column 3 of the first row returned by getMessageGlobal is sent as the last
                    // message id. Example: with no stored messages the id sent is "0" instead.
                    Cursor msgs = dop.getMessageGlobal(db);
                    msgs.moveToFirst();
                    lastmsgid = String.valueOf(msgs.getInt(3));
                    msgs.close();
                }
                checkdata.close();

                String strMethod = "SendMessage";
                // The list is rebuilt on the main thread once the task is done, so a slow server
                // does not hold up the screen. A null answer means the message did not reach it.
                clsDatabaseOpSvr dbs = new clsDatabaseOpSvr(getApplicationContext()) {
                    @Override
                    protected void onPostExecute(String sent) {
                        String pCount = "Select count (*) From tbl_global_chat";
                        Cursor checkdata = db.rawQuery(pCount, null);
                        checkdata.moveToLast();
                        String icount = checkdata.getString(0);
                        checkdata.close();

                        // An empty table after the send is treated like a failed send. Reaching
                        // the else branch means the count was non-zero, so the do-while below
                        // always has a first row.
                        if (sent == null || icount.equals("0")) {

                            Toast.makeText(getBaseContext(), "Sorry, no messages sent", Toast.LENGTH_LONG).show();

                        } else {
                            arrayList.clear();//by clearing, we can update.
                            Cursor msgs = dop.getMessageGlobal(db);
                            msgs.moveToFirst();
                            do {// adds each message to the adapter list
                                ChatMessagesGlobal chatMessagesGlobal = new ChatMessagesGlobal(msgs.getString(1) + " says: ", msgs.getString(2));
                                arrayList.add(chatMessagesGlobal);
                            } while (msgs.moveToNext());
                            msgs.close();

                            // A new adapter is built over the refilled list each time rather than
                            // reusing the old one.
                            adapter = new RecyclerAdapterGlobal(arrayList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // The text is cleared only on success, so after a failed send the user
                            // can try again without retyping.
                            medtxt_message.setText("");



                        }
                    }
                };
                // Arguments are the method name, last id, message text, student id, then two
                // nulls.
                dbs.execute(strMethod, lastmsgid, type_message, studentGID, null, null);
            }

        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//refreshes when we swipe down
            @Override
            public void onRefresh() {
                EditText medtxt_message = (EditText) findViewById(R.id.edtxt_message);
                // The typed text is sent with the refresh as well, and the callback clears the
                // field whatever the answer.
                String type_message = medtxt_message.getText().toString();

                dop = new DatabaseOperations(getApplicationContext());
                db = dop.getReadableDatabase();
                Cursor cr = dop.getStudentInfo(db);
                cr.moveToFirst();
                String studentGID = cr.getString(2);
                cr.close();

                String pCount = "Select count (*) From tbl_global_chat";
                Cursor checkdata = db.rawQuery(pCount, null);
                checkdata.moveToLast();
                String icount = checkdata.getString(0);
                checkdata.close();

                String lastmsgid;
                if (icount.equals("0")) {

                    lastmsgid = "0";

                }else{
                    Cursor msgs = dop.getMessageGlobal(db);
                    msgs.moveToFirst();
                    lastmsgid = String.valueOf(msgs.getInt(3));
                    msgs.close();
                }

                // Send the id of the last message we already have.

                String strMethod = "SwipeMessage";
                // As for a send, the list is rebuilt once the task is done.
                clsDatabaseOpSvr dbs = new clsDatabaseOpSvr(getApplicationContext()) {
                    @Override
                    protected void onPostExecute(String answer) {
                        arrayList.clear();//by clearing, we can update.
                        Cursor msgs = dop.getMessageGlobal(db);
                        // the chat may still be empty after refreshing
                        if (msgs.moveToFirst()) {
                            do {// adds each message to the adapter list
                                ChatMessagesGlobal chatMessagesGlobal = new ChatMessagesGlobal(msgs.getString(1) + " says: ", msgs.getString(2));
                                arrayList.add(chatMessagesGlobal);
                            } while (msgs.moveToNext());
                        }
                        msgs.close();

                        adapter = new RecyclerAdapterGlobal(arrayList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        medtxt_message.setText("");
                        // Stops the refresh spinner; the answer is not checked, so this happens
                        // after every finished refresh.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                };
                dbs.execute(strMethod, lastmsgid, type_message, studentGID, null, null);
            }
        });



    }

}
