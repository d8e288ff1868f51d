/*
 * Menu screen of four buttons: three open a calculator screen and the fourth opens MainActivity.
 * Each handler starts its target and then finishes this activity, so Back from the new screen does
 * not come back here.
 */
package com.telladex.cxcmath;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class actCalculator extends AppCompatActivity {

    /**
     * Shared by all four click handlers; each assigns a fresh Intent just before starting it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_calculator);

        Button mbtn_pythagoras = (Button) findViewById(R.id.btn_pythagoras);

        mbtn_pythagoras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                intent = new Intent(actCalculator.this, actPythagoras.class);
                startActivity(intent);
                // Finishing after the start removes this menu from the back stack; the return
                // button likewise opens a new MainActivity rather than going back.
                finish();
            }
        });

        Button mbtn_Quadratic = (Button) findViewById(R.id.btn_quadratic);

        mbtn_Quadratic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                intent = new Intent(actCalculator.this, actaQuadraticFormula.class);
                startActivity(intent);
                finish();
            }
        });

        Button mbtn_area = (Button) findViewById(R.id.btn_Area);

        mbtn_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                intent = new Intent(actCalculator.this, actArea.class);
                startActivity(intent);
                finish();
            }
        });

        Button mbtn_return_main = (Button) findViewById(R.id.btn_return_main);

        mbtn_return_main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                intent = new Intent(actCalculator.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

}
