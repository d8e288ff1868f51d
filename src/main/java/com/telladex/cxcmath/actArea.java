/*
 * Area calculator: a spinner picks a formula, shows its picture and enables only the inputs that
 * formula uses. The calculate button fills each disabled input with "0", rejects empty or
 * non-numeric text, computes the area for the selected position and shows it to two decimals. The
 * spinner listener stores the position in areaSel and the button reads it, so the button works
 * from the last selection. The return button opens the calculator and finishes this screen.
 */
package com.telladex.cxcmath;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class actArea extends AppCompatActivity {

    /**
     * Spinner position: 0 is the "select a shape" prompt, and 1 to 5 choose the formulas in the
     * calculate switch.
     */
    int areaSel;
    /**
     * medtxtArea_A is an angle in degrees, converted with toRadians in case 1, and is a different
     * field from medtxtArea_a.
     */
    EditText medtxtArea_h,medtxtArea_b,medtxtArea_r,medtxtArea_a,medtxtArea_A,medtxtArea_c,medtxtArea_T;
    ImageView mimgvw_findAreaImage;
    TextView mtxtvw_areaAns;
    Double ansDbl;
    String areaAns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_area);

        medtxtArea_h = (EditText) findViewById(R.id.edtxtArea_h);
        medtxtArea_b = (EditText) findViewById(R.id.edtxtArea_b);
        medtxtArea_r = (EditText) findViewById(R.id.edtxtArea_r);
        medtxtArea_A = (EditText) findViewById(R.id.edtxtArea_A);
        medtxtArea_c = (EditText) findViewById(R.id.edtxtArea_C);
        medtxtArea_T = (EditText) findViewById(R.id.edtxtArea_T);
        medtxtArea_a = (EditText) findViewById(R.id.edtxtArea_aarea);
        mtxtvw_areaAns = (TextView) findViewById(R.id.txtvw_areaAns);
        mimgvw_findAreaImage = (ImageView) findViewById(R.id.imgvw_findAreaImage);


        Spinner mspnr_solve_area = (Spinner) findViewById(R.id.spnr_solve_area);
        mspnr_solve_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                areaSel = parent.getSelectedItemPosition();
                // The picture is made visible on every selection, including the prompt at position
                // 0.
                mimgvw_findAreaImage.setVisibility(View.VISIBLE);

                switch (areaSel){
                    // With every field disabled, pressing calculate fills all of them with "0" and
                    // ends at the switch's default, which repeats this prompt.
                    case 0:
                        Toast.makeText(getBaseContext(),"Select a shape to find the area of",Toast.LENGTH_SHORT).show();
                        medtxtArea_h.setEnabled(false);
                        medtxtArea_b.setEnabled(false);
                        medtxtArea_r.setEnabled(false);
                        medtxtArea_A.setEnabled(false);
                        medtxtArea_c.setEnabled(false);
                        medtxtArea_T.setEnabled(false);
                        medtxtArea_a.setEnabled(false);

                        mimgvw_findAreaImage.setImageResource(R.drawable.imgareasel);
                        break;

                    // Enables b, c and the angle A, the three inputs of the sine formula in case 1
                    // of the calculate switch.
                    case 1:
                        mimgvw_findAreaImage.setImageResource(R.drawable.obtusetriange);
                        medtxtArea_b.setEnabled(true);
                        medtxtArea_c.setEnabled(true);
                        medtxtArea_A.setEnabled(true);
                        medtxtArea_a.setEnabled(false);
                        medtxtArea_h.setEnabled(false);
                        medtxtArea_r.setEnabled(false);
                        medtxtArea_T.setEnabled(false);
                        break;

                    // Enables b and h, the inputs of the half base-times-height formula in case 2.
                    case 2:
                        mimgvw_findAreaImage.setImageResource(R.drawable.rightangletribytwo);
                        medtxtArea_b.setEnabled(true);
                        medtxtArea_h.setEnabled(true);
                        medtxtArea_r.setEnabled(false);
                        medtxtArea_A.setEnabled(false);
                        medtxtArea_c.setEnabled(false);
                        medtxtArea_T.setEnabled(false);
                        medtxtArea_a.setEnabled(false);
                        break;

                    // Enables r and h for case 2πrh + 2πr², which adds both end circles to the
                    // side.
                    case 3:
                        mimgvw_findAreaImage.setImageResource(R.drawable.cylblank);
                        medtxtArea_r.setEnabled(true);
                        medtxtArea_h.setEnabled(true);
                        medtxtArea_b.setEnabled(false);
                        medtxtArea_A.setEnabled(false);
                        medtxtArea_c.setEnabled(false);
                        medtxtArea_T.setEnabled(false);
                        medtxtArea_a.setEnabled(false);
                        break;

                    // Enables T, b and h, the inputs of case 4.
                    case 4:
                        mimgvw_findAreaImage.setImageResource(R.drawable.trapblank);
                        medtxtArea_T.setEnabled(true);
                        medtxtArea_b.setEnabled(true);
                        medtxtArea_h.setEnabled(true);
                        medtxtArea_r.setEnabled(false);
                        medtxtArea_A.setEnabled(false);
                        medtxtArea_c.setEnabled(false);
                        medtxtArea_a.setEnabled(false);
                        break;

                    // Only r is needed for πr².
                    case 5:
                        mimgvw_findAreaImage.setImageResource(R.drawable.areacircle);
                        medtxtArea_r.setEnabled(true);
                        medtxtArea_h.setEnabled(false);
                        medtxtArea_b.setEnabled(false);
                        medtxtArea_A.setEnabled(false);
                        medtxtArea_c.setEnabled(false);
                        medtxtArea_T.setEnabled(false);
                        medtxtArea_a.setEnabled(false);

                        break;

                    // Positions beyond 5 change neither the fields nor the picture, apart from
                    // making it visible.
                    default:
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button mbtn_CalcArea = (Button) findViewById(R.id.btn_CalcArea);
        mbtn_CalcArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled fields get "0" so that the empty check and the parsing pass for inputs
                // the formula ignores, while enabled fields keep the user's text; the zeros stay
                // visible in the disabled fields.
                if(medtxtArea_a.isEnabled() == false)
                {medtxtArea_a.setText("0");}
                if(medtxtArea_b.isEnabled() == false){medtxtArea_b.setText("0");}
                if(medtxtArea_c.isEnabled() == false){medtxtArea_c.setText("0");}
                if(medtxtArea_h.isEnabled() == false){medtxtArea_h.setText("0");}
                if(medtxtArea_r.isEnabled() == false){medtxtArea_r.setText("0");}
                if(medtxtArea_A.isEnabled() == false){medtxtArea_A.setText("0");}
                if(medtxtArea_T.isEnabled() == false){medtxtArea_T.setText("0");}


                String as = medtxtArea_a.getText().toString();
                String bs = medtxtArea_b.getText().toString();
                String cs = medtxtArea_c.getText().toString();
                String hs = medtxtArea_h.getText().toString();
                String rs = medtxtArea_r.getText().toString();
                String As = medtxtArea_A.getText().toString();
                String Ts = medtxtArea_T.getText().toString();




                // Empty text is rejected here. Text that is not a number, such as a lone "." or
                // "-", gets the same toast when parseDouble throws below.
                if(as.equals("") || bs.equals("") ||cs.equals("") ||hs.equals("")||rs.equals("")||As.equals("")||Ts.equals(""))
                {
                    Toast.makeText(getBaseContext(),"One of the values you enter is not valid. Minimum value 0",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    double b, c, h, r, A, T;
                    try {
                        // side a is validated but not used by any of the formulas
                        Double.parseDouble(as);
                        b = Double.parseDouble(bs);
                        c = Double.parseDouble(cs);
                        h = Double.parseDouble(hs);
                        r = Double.parseDouble(rs);
                        A = Double.parseDouble(As);
                        T = Double.parseDouble(Ts);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getBaseContext(),"One of the values you enter is not valid. Minimum value 0",Toast.LENGTH_SHORT).show();
                        return;
                    }



                    switch (areaSel){
                        // Half of b times c times the sine of A: b=4, c=5, A=30 gives 0.5·20·0.5 =
                        // 5.00.
                        case 1: ansDbl = ((b*c)*0.5*(Math.sin(Math.toRadians(A))));
                            break;
                        // 0.25·2 equals 0.5, so this is half base times height: b=6, h=4 gives
                        // 12.00.
                        case 2: ansDbl = 0.25*b*h*2;
                            break;
                        // r=1, h=1 gives 2π + 2π ≈ 12.57.
                        case 3: ansDbl = (2*Math.PI*r*h)+(2*Math.PI*r*r);
                            break;
                        // Equals 0.5·h·(b+T): b=10, T=6, h=4 gives 0.5·4·4 + 4·6 = 8 + 24 = 32.00.
                        case 4: ansDbl = (((b-T)*0.5*h))+(h*T);
                            break;
                        // r=2 gives 4π ≈ 12.57.
                        case 5: ansDbl = Math.PI*r*r;
                            break;
                        // Position 0 is the placeholder: there is no shape to work out.
                        default:
                            Toast.makeText(getBaseContext(),"Select a shape to find the area of",Toast.LENGTH_SHORT).show();
                            return;
                    }

                    // The default locale chooses the decimal separator.
                    areaAns = String.format("%.2f", ansDbl);
                    // Rounds half up to two places, so 12.566… is shown as "12.57".
                    mtxtvw_areaAns.setText(areaAns);
                }



            }
        });


        Button mbtn_calculator = (Button) findViewById(R.id.btn_retcalc);
        mbtn_calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing keeps this screen off the back stack after the calculator opens.
                Intent intent = new Intent(actArea.this, actCalculator.class);
                actArea.this.startActivity(intent);
                actArea.this.finish();
            }
        });
    }
}
