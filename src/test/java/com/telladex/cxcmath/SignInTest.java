/*
 * Checks the sign-in screen. Buttons that need an account toast until one is present. A returned
 * account is shown, stored and sent as AddUser. The country spinner loads each country's school
 * list. The profile is sent only after the confirm dialog's yes, and sync fills tbl_test_desc and
 * then opens home. signIn() answers the chooser intent with a built account, then waits for the
 * AddUser task.
 */
package com.telladex.cxcmath;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /** Plays Google's account chooser: the sign-in button's intent comes back with the account. */
    static actSignInActivity signIn() throws Exception {
        actSignInActivity act = Robolectric.setupActivity(actSignInActivity.class);
        // The sign-in button passes on clicks of the button it holds.
        ((ViewGroup) act.findViewById(R.id.btn_Login)).getChildAt(0).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivityForResult().intent;
        // The id, email and displayName fields become the gid, email and name that are stored and
        // sent.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g1\",\"tokenId\":\"token\","
                + "\"email\":\"ann@mail.test\",\"displayName\":\"Ann\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"o1\",\"grantedScopes\":[\"email\"]}");
        // The account is returned in the "googleSignInAccount" extra of a RESULT_OK result.
        shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitForTasks();
        return act;
    }

    @Test
    public void beforeSignInBuySyncAndSubmitToast() {
        actSignInActivity act = Robolectric.setupActivity(actSignInActivity.class);
        click(act, R.id.btn_buy);
        assertEquals("You must sign in before buy", toast());
        click(act, R.id.btn_pullsvrdata);
        assertEquals("You must sign in before you can sync the database", toast());
        click(act, R.id.btn_submitsch);
        assertEquals("You must be signed in. Tap Sign In", toast());
        // None of the refused clicks reached the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void signInShowsStoresAndRegistersTheStudent() throws Exception {
        actSignInActivity act = signIn();
        assertEquals("Ann", text(act.findViewById(R.id.txtvw_Name)));
        assertEquals("ann@mail.test", text(act.findViewById(R.id.txtvw_Email)));
        Cursor student = new DatabaseOperations(app).getStudentInfo(new DatabaseOperations(app).getReadableDatabase());
        student.moveToFirst();
        // Columns 0 to 2 of the student row hold name, email and gid, in that order.
        assertEquals("Ann ann@mail.test g1", student.getString(0) + " " + student.getString(1) + " " + student.getString(2));
        assertEquals("AddUser [Ann, ann@mail.test, g1]", server.requests.get(0));
        // Sign-in itself shows no toast.
        assertEquals(null, toast());

        click(act, R.id.btn_buy);
        assertEquals(actBuy.class.getName(), started(act));
    }

    @Test
    public void countryPicksTheSchoolsAndTheProfileIsSentOnYes() throws Exception {
        actSignInActivity act = signIn();
        Spinner country = act.findViewById(R.id.spnr_sel_country);
        Spinner school = act.findViewById(R.id.spnr_sel_school);
        // Listed in country spinner order from position 1; for each country, its first school at
        // spinner position 1 is compared.
        int[] schools = {R.array.SchGuyana, R.array.SchTrinidad, R.array.SchJamaica, R.array.SchSt_Lucia,
                R.array.SchBarbados, R.array.schGrenada, R.array.schStVincent, R.array.schDominica, R.array.schBelize};
        for (int i = 0; i < schools.length; i++) {
            select(country, i + 1);
            assertEquals(app.getResources().getStringArray(schools[i])[1], school.getItemAtPosition(1));
        }
        // Country 1 loads the first list. Year position 1 is sent as 2027, as the request below
        // shows.
        select(country, 1);
        select(act.findViewById(R.id.spnr_sel_gradyear), 1);
        click(act, R.id.btn_submitsch);
        // The school is still at position 0 and there is no display name, so the profile is
        // refused.
        assertEquals("You must set the School, Year and Display name. Try again.", toast());
        type(act, R.id.edtxt_stuDisplayName, "AnnB");
        click(act, R.id.btn_submitsch);
        // A display name alone is not enough while the school is unset.
        assertEquals("You must set the School, Year and Display name. Try again.", toast());

        // School position 2 is the second school of that country's list; the request below names
        // it.
        select(school, 2);
        click(act, R.id.btn_submitsch);
        press(DialogInterface.BUTTON_NEGATIVE);
        // No closes the dialog without sending anything.
        assertFalse(server.requests.toString().contains("UpdateNameYearSch"));
        click(act, R.id.btn_submitsch);
        // While the server is slow the screen is not held, and the toast waits for its answer.
        CountDownLatch answer = slowServer();
        ShadowToast.reset();
        press(DialogInterface.BUTTON_POSITIVE);
        // No toast yet, because the update task is held.
        assertNull(toast());
        answer.countDown();
        waitForTasks();
        // The arguments are display name, school, gid, country and year.
        assertEquals("UpdateNameYearSch [AnnB, Bishops High School, g1, Guyana, 2027]",
                server.requests.get(server.requests.size() - 1));
        assertEquals("You Information is updated.", toast());
    }

    static void press(int button) {
        // Acts on the latest dialog, so it must come after the click that opens one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncStoresTheTestListAndOpensHome() throws Exception {
        actSignInActivity act = signIn();
        CountDownLatch answer = slowServer();
        click(act, R.id.btn_pullsvrdata);
        // The sync task is held, so nothing is stored yet.
        assertEquals(0, count("tbl_test_desc"));
        answer.countDown();
        waitForTasks();
        // The placeholder plus the stub's two tests.
        assertEquals(3, count("tbl_test_desc"));
        assertEquals(MainActivity.class.getName(), started(act));
    }
}
