/*
 * Shows the sponsors screen from its layout, with no behaviour of its own.
 */
package com.telladex.cxcmath;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class actSponsors extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_sponsors);
    }
}
