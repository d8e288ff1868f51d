/*
 * Solves ax² + bx + c = 0 for whole-number a, b and c typed by the user and shows both real roots
 * to two decimals. Each tap on the calculate button re-reads the three fields and rejects empty
 * input, non-integer input or a = 0 with a toast. It then computes the discriminant and both roots
 * with the quadratic formula. A negative discriminant gives a toast and no answers.
 */
package com.telladex.cxcmath;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class actaQuadraticFormula extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acta_quadratic_formula);
        Button mCalculate = (Button) findViewById(R.id.btnCalculateQuad);
        mCalculate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                EditText medtxt_a = (EditText)findViewById(R.id.edtxt_a);
                EditText medtxt_b = (EditText)findViewById(R.id.edtxt_b);
                EditText medtxt_c = (EditText)findViewById(R.id.edtxt_c);
                TextView mansOne = (TextView)findViewById(R.id.txtvwAnswerOne);
                TextView mAnstoo = (TextView)findViewById(R.id.txtvwAnswerToo);
                double ansA;
                double ansB;
                int a;
                int b;
                int c;

                String as  = medtxt_a.getText().toString();
                String bs  = medtxt_b.getText().toString();
                String cs  = medtxt_c.getText().toString();

                // Empty fields are caught before parsing, so they get the same message as any
                // other bad input.
                if (as.equals("") || bs.equals("") || cs.equals("")) {
                    Toast.makeText(getBaseContext(),"The equation you entered is not valid",Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // A decimal or a lone minus sign is not a whole number.
                    try {
                        a = Integer.parseInt(as);
                        b = Integer.parseInt(bs);
                        c = Integer.parseInt(cs);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getBaseContext(),"The equation you entered is not valid",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With a = 0 the equation is not quadratic, and the roots below would divide
                    // by 0.
                    if (a == 0) {
                        Toast.makeText(getBaseContext(),"The equation you entered is not valid",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The discriminant decides the case: for a = 1, b = -3, c = 2 it is 9 - 8 = 1.
                    double quadt = (b*b) - (a*4*c);

                    if (quadt >= 0) {
                        // Math.sqrt makes the numerator a double, so this is not integer division.
                        // The example gives (3 - 1) / 2 = 1.00 and (3 + 1) / 2 = 2.00, and a zero
                        // discriminant gives the same root twice.
                        ansA = (b*-1 - Math.sqrt(quadt)) / (a*2);
                        ansB = (b*-1 + Math.sqrt(quadt)) / (a*2);
                        mansOne.setText(String.format("%.2f", ansA));
                        mAnstoo.setText(String.format("%.2f", ansB));

                    } else {
                        // Earlier answers stay on screen because the views are not cleared here.
                        Toast.makeText(getBaseContext(),"The euqation you entered gives no root. Enter a different formula.",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
}
