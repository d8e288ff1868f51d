/*
 * Solves a right triangle. A spinner picks which side to find and relabels the two input boxes to
 * match. The button reads both boxes, computes the missing side with the theorem of Pythagoras and
 * shows it to two decimals. The spinner's choice is kept in solveSel, which the button reads, so
 * the labels and the formula follow the same selection. Another button returns to the calculator
 * screen.
 */
package com.telladex.cxcmath;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class actPythagoras extends AppCompatActivity {
    EditText medtxt_a;
    EditText medtxt_b;
    TextView mtxtvw_ans_c;
    TextView mtxtvw_lbl_a;
    TextView mtxtvw_lbl_b;
    double sidea;
    double sideb;
    double sidec;
    /**
     * Text of the chosen spinner item; the button compares it with "Find A", "Find B" and "Find
     * C".
     */
    String solveSel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actpythagoras);
        medtxt_a = (EditText) findViewById(R.id.edtxt_a);
        medtxt_b = (EditText) findViewById(R.id.edtxt_b);
        mtxtvw_ans_c = (TextView) findViewById(R.id.txtvw_ans_c);
        mtxtvw_lbl_a = (TextView) findViewById(R.id.txtvw_lbl_a);
        mtxtvw_lbl_b = (TextView) findViewById(R.id.txtvw_lbl_b);
        final Spinner mspnr_solve_pyth = (Spinner) findViewById(R.id.spnr_solve_pyth);
        mspnr_solve_pyth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    solveSel = parent.getItemAtPosition(position).toString();
                    // For A or B the first box holds the other leg and the second the hypotenuse
                    // C, which is the order the button's formula expects.
                    if (solveSel.equals("Find A")) {
                        mtxtvw_lbl_a.setText("Enter B");
                        mtxtvw_lbl_b.setText("Enter C");
                    } else if (solveSel.equals("Find B")) {
                        mtxtvw_lbl_a.setText("Enter A");
                        mtxtvw_lbl_b.setText("Enter C");
                    } else if (solveSel.equals("Find C")) {
                        mtxtvw_lbl_a.setText("Enter A");
                        mtxtvw_lbl_b.setText("Enter B");
                    } else {
                        Toast.makeText(getBaseContext(),
                                "You must select a side to calculate",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
             });
        Button mbtn_findc;
        mbtn_findc = (Button) findViewById(R.id.btn_findc);
        mbtn_findc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric field cannot be parsed, and is answered with a toast.
                try {
                    if (solveSel.equals("Find A") || solveSel.equals("Find B")) {
                        sidea = Double.parseDouble(medtxt_a.getText().toString());
                        sideb = Double.parseDouble(medtxt_b.getText().toString());
                        // Finding A or B uses one formula, as the legs are interchangeable, with
                        // the second box as hypotenuse: 3 and 5 give sqrt(25 - 9) = 4.00. If the
                        // second value is the smaller, the root of a negative number is NaN and
                        // that is shown.
                        sidec= Math.sqrt((sideb*sideb)-(sidea*sidea));
                        mtxtvw_ans_c.setText(String.format("%.2f",sidec));
                    } else if (solveSel.equals("Find C")) {
                        sidea = Double.parseDouble(medtxt_a.getText().toString());
                        sideb = Double.parseDouble(medtxt_b.getText().toString());
                        // Both boxes hold legs: 3 and 4 give sqrt(9 + 16) = 5.00.
                        sidec= Math.sqrt((sidea*sidea)+(sideb*sideb));
                        mtxtvw_ans_c.setText(String.format("%.2f", sidec));
                    } else {
                        Toast.makeText(getBaseContext(),
                                "You must select a side to calculate",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getBaseContext(),
                            "Enter a number in both fields",
                            Toast.LENGTH_SHORT).show();
                }
                // Reset after every press, whether the calculation succeeded or not, so no value
                // carries over to the next one.
                sidea=0;
                sideb=0;
                sidec=0;
            }
        });
        Button mbtn_return_main;
        mbtn_return_main = (Button) findViewById(R.id.btn_return_main);
        mbtn_return_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(actPythagoras.this, actCalculator.class);
                startActivity(intent);
                // Finishing this screen keeps it off the back stack once the calculator opens.
                finish();
            }
        });
    }
}
