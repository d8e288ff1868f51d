/*
 * Summarises the answered questions as the correct count, the wrong count and the average number
 * of tries. Each figure comes from one aggregate query over TBL_QUESTIONS when the screen opens.
 * The database is opened, queried three times and closed within onCreate, and the return button
 * goes back to MainActivity.
 */
package com.telladex.cxcmath;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telladex.cxcmath.clsDatabaseInfo.tblInfo;

public class actTestResults extends AppCompatActivity {

    private SQLiteDatabase db;
    DatabaseOperations dop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_test_results);
        dop = new DatabaseOperations(getApplicationContext());
        db = dop.getReadableDatabase();
        TextView mtxtvw_correct = (TextView)findViewById(R.id.txtvw_correct);
        TextView mtxtvw_wrong = (TextView)findViewById(R.id.txtvw_wrong);
        TextView mtxtvw_tries = (TextView)findViewById(R.id.txtvw_tries);
        TextView mtxtvw_results_desc = (TextView)findViewById(R.id.txtvw_results_desc);
        // Summing a column filtered to 1 gives the number of correct rows, so five such rows give
        // 5. When no row matches, SUM yields NULL rather than 0.
        String sumcnt_sql = "Select SUM (" + tblInfo.CNT_CORRECT + ") From " + tblInfo.TBL_QUESTIONS + " WHERE " + tblInfo.CNT_CORRECT + " = 1";
        Cursor testResults = db.rawQuery(sumcnt_sql, null);
        // Each aggregate returns exactly one row, so moving to the last row is the same as moving
        // to the first.
        testResults.moveToLast();
        String sumcnt = testResults.getString(0);
        mtxtvw_correct.setText(sumcnt);
        testResults.close();

        sumcnt_sql = "Select COUNT (*) From " + tblInfo.TBL_QUESTIONS+ " WHERE " + tblInfo.CNT_CORRECT + " = 0";
        testResults = db.rawQuery(sumcnt_sql, null);
        testResults.moveToLast();
        sumcnt = testResults.getString(0);
        mtxtvw_wrong.setText(sumcnt);
        testResults.close();

        // Only rows with at least one try count, so unanswered questions do not pull the average
        // down. When there are none, AVG is NULL, and the branch below reports that no questions
        // were answered.
        sumcnt_sql = "Select AVG (" + tblInfo.TRIES + ") From " + tblInfo.TBL_QUESTIONS+ " WHERE " + tblInfo.TRIES + " > 0";
        testResults = db.rawQuery(sumcnt_sql, null);
        testResults.moveToLast();
        sumcnt = testResults.getString(0);
        if (sumcnt == null) {
            mtxtvw_results_desc.setText("You did not answer any questions, return to main and try again.");
        } else {
            // Tries of 1, 2 and 2 average 1.666…, which shows as "1.67".
            mtxtvw_tries.setText(String.format("%.2f", Double.parseDouble(sumcnt)));
        }
        testResults.close();
        dop.close();

        Button mbtn_return_main = (Button) findViewById(R.id.btn_return_main);
        mbtn_return_main.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(actTestResults.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from MainActivity does not return to old
                // results.
                finish();
            }
        });
    }
}
