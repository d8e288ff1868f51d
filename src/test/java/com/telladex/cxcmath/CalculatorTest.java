/*
 * Checks the calculator menu and its three screens. Each screen is driven through its spinner,
 * edit fields and button, and answers are read back as text with two decimals. Pythagoras solves
 * the side picked in its spinner. The quadratic screen shows both real roots or toasts. The area
 * screen enables only the fields the picked shape uses.
 */
package com.telladex.cxcmath;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CalculatorTest extends AppTestBase {

    @Test
    public void menuOpensEachCalculatorAndBackReturnsHome() {
        int[] buttons = {R.id.btn_pythagoras, R.id.btn_quadratic, R.id.btn_Area, R.id.btn_return_main};
        Class<?>[] screens = {actPythagoras.class, actaQuadraticFormula.class, actArea.class, MainActivity.class};
        // A fresh menu is needed on each pass, since each click finishes the menu it was on.
        for (int i = 0; i < buttons.length; i++) {
            actCalculator menu = Robolectric.setupActivity(actCalculator.class);
            click(menu, buttons[i]);
            assertEquals(screens[i].getName(), started(menu));
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void pythagorasFindsTheChosenSide() {
        actPythagoras act = Robolectric.setupActivity(actPythagoras.class);
        Spinner side = act.findViewById(R.id.spnr_solve_pyth);
        // Position 3 solves for the third side: a=3 and b=4 give sqrt(9+16), which is 5.00.
        select(side, 3);
        type(act, R.id.edtxt_a, "3");
        type(act, R.id.edtxt_b, "4");
        click(act, R.id.btn_findc);
        assertEquals("5.00", text(act.findViewById(R.id.txtvw_ans_c)));

        // Position 1 relabels the second field as C, so a=3 with c=5 gives sqrt(25-9), which is
        // 4.00.
        select(side, 1);
        assertEquals("Enter C", text(act.findViewById(R.id.txtvw_lbl_b)));
        type(act, R.id.edtxt_b, "5");
        click(act, R.id.btn_findc);
        assertEquals("4.00", text(act.findViewById(R.id.txtvw_ans_c)));

        // An empty field gives a toast instead of a result.
        type(act, R.id.edtxt_b, "");
        click(act, R.id.btn_findc);
        assertEquals("Enter a number in both fields", toast());

        click(act, R.id.btn_return_main);
        assertEquals(actCalculator.class.getName(), started(act));
    }

    @Test
    public void pythagorasWithoutSideToasts() {
        actPythagoras act = Robolectric.setupActivity(actPythagoras.class);
        // Clears any toast left from setup, so the toast read below comes from this click.
        ShadowToast.reset();
        click(act, R.id.btn_findc);
        assertEquals("You must select a side to calculate", toast());
        // The answer stays empty when no side is chosen.
        assertEquals("", text(act.findViewById(R.id.txtvw_ans_c)));
    }

    @Test
    public void quadraticGivesBothRootsOrToasts() {
        actaQuadraticFormula act = Robolectric.setupActivity(actaQuadraticFormula.class);
        click(act, R.id.btnCalculateQuad);
        assertEquals("The equation you entered is not valid", toast());

        type(act, R.id.edtxt_a, "1");
        type(act, R.id.edtxt_b, "-3");
        type(act, R.id.edtxt_c, "2");
        // For x²-3x+2 the discriminant is 9-8=1, so the roots are (3±1)/2, that is 1.00 and 2.00.
        click(act, R.id.btnCalculateQuad);
        assertEquals("1.00", text(act.findViewById(R.id.txtvwAnswerOne)));
        assertEquals("2.00", text(act.findViewById(R.id.txtvwAnswerToo)));

        type(act, R.id.edtxt_b, "0");
        type(act, R.id.edtxt_c, "1");
        click(act, R.id.btnCalculateQuad);
        // For x²+1 the discriminant is 0-4, below zero, so there is no real root.
        assertTrue(toast().contains("gives no root"));

        // A lone minus sign is not a number and gets the same toast as empty fields.
        type(act, R.id.edtxt_a, "-");
        click(act, R.id.btnCalculateQuad);
        assertEquals("The equation you entered is not valid", toast());
    }

    @Test
    public void areaOfEachShapeUsesItsOwnInputs() {
        actArea act = Robolectric.setupActivity(actArea.class);
        Spinner shape = act.findViewById(R.id.spnr_solve_area);
        int[] fields = {R.id.edtxtArea_b, R.id.edtxtArea_C, R.id.edtxtArea_A, R.id.edtxtArea_h, R.id.edtxtArea_r, R.id.edtxtArea_T};
        // Per shape, the value of each field above ("" for a field the shape disables) and the area.
        String[][] cases = {
                {"4", "5", "30", "", "", "", "5.00"},
                {"6", "", "", "4", "", "", "12.00"},
                {"", "", "", "2", "1", "", "18.85"},
                {"10", "", "", "4", "", "6", "32.00"},
                {"", "", "", "", "2", "", "12.57"}};
        // Spinner position s+1 holds shape s, since position 0 is skipped. Examples: case 0 is
        // 0.5·4·5·sin30° = 5.00; case 2 is 2π·1²+2π·1·2 = 6π ≈ 18.85; case 3 is (10+6)/2·4 =
        // 32.00; case 4 is π·2² ≈ 12.57.
        for (int s = 0; s < cases.length; s++) {
            select(shape, s + 1);
            for (int f = 0; f < fields.length; f++) {
                // A field is enabled exactly when the case gives it a value.
                assertEquals(!cases[s][f].isEmpty(), act.findViewById(fields[f]).isEnabled());
                type(act, fields[f], cases[s][f]);
            }
            click(act, R.id.btn_CalcArea);
            assertEquals(cases[s][6], text(act.findViewById(R.id.txtvw_areaAns)));
        }

        // An empty field and a lone point both fail as numbers. The toast is reset each time, so
        // an earlier toast can't pass the assert.
        for (String notANumber : new String[]{"", "."}) {
            ShadowToast.reset();
            type(act, R.id.edtxtArea_r, notANumber);
            click(act, R.id.btn_CalcArea);
            assertEquals("One of the values you enter is not valid. Minimum value 0", toast());
        }

        // The return button goes back to the calculator menu, not home.
        click(act, R.id.btn_retcalc);
        assertEquals(actCalculator.class.getName(), started(act));
    }
}
