/*
 * Checks the home screen. With no test list stored, it toasts and hands over to sign-in. After a
 * SyncDatabase through the stub, it lists the tests behind the placeholder, shows the student's
 * name and opens each linked screen. It refuses to start a test without questions or to download
 * one until a test is chosen.
 */
package com.telladex.cxcmath;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void withNoTestListItToastsAndOpensSignIn() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Looks like the database is out of sync", toast());
        assertEquals(actSignInActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void showsTheSyncedTestsAndStudentAndOpensEachScreen() throws Exception {
        signedIn("g1", "Ann");
        // SyncDatabase needs no arguments, and all nulls are dropped. The stub's two tests plus
        // the "Select A Test" placeholder make three spinner items.
        new clsDatabaseOpSvr(app).execute("SyncDatabase", null, null, null, null, null).get();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Spinner tests = home.findViewById(R.id.spr_selTest);
        assertEquals(3, tests.getCount());
        assertEquals("Select A Test", tests.getItemAtPosition(0));
        assertEquals("Geometry", tests.getItemAtPosition(2));
        assertEquals("Ann", text(home.findViewById(R.id.txtvw_StudentName)));

        int[] buttons = {R.id.btnSponsorso, R.id.btnChatGlobal, R.id.btnChatSchool, R.id.btn_calculator, R.id.btnSignIn};
        Class<?>[] screens = {actSponsors.class, actChatOne.class, actChatToo.class, actCalculator.class, actSignInActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each target screen is also started with the intent it received, so an error in its
            // setup fails this test.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup();
        }

        click(home, R.id.btn_StartTestOne);
        assertEquals("Looks like the You do not have any questions", toast());
        click(home, R.id.btn_downloadTest);
        assertEquals("Please chose a test above to download", toast());
        // With position 0 chosen, download sends no request.
        assertFalse(server.requests.toString().contains("DownloadTest"));
    }
}
