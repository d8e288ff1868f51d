/*
 * Base for the app's Robolectric tests. Before each test a stub server starts on the port of
 * server_url, and it stops after the test, so the app's requests land on the stub, whose requests
 * list the tests read. The screen helpers type, click and select, then idle the main looper so
 * posted work runs before assertions. waitForTasks and slowServer work through the AsyncTask
 * serial executor: the first queues a marker behind running tasks, the second queues a blocker in
 * front of later ones.
 */
package com.telladex.cxcmath;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stub server at the app's server_url, with helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    Application app = RuntimeEnvironment.getApplication();
    StubServer server;

    @Before
    public void startServer() throws Exception {
        // Only the port is read from server_url, so the stub and the app agree on it without a
        // separate setting.
        server = StubServer.start(new URL(app.getString(R.string.server_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for every AsyncTask started so far, then runs what they posted to the main thread. */
    static void waitForTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs one task at a time in order, so this countdown runs only after
        // every task queued before it has finished. For example, a clsDatabaseOpSvr started by a
        // click finishes its request and its database writes first.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // onPostExecute is posted to the main looper; idling runs it, so its toasts and screen
        // changes are visible to the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the AsyncTasks started from now on, as a slow server would, until the latch is counted down. */
    static CountDownLatch slowServer() {
        CountDownLatch answer = new CountDownLatch(1);
        // Queued ahead of later tasks, this blocks them until countDown or five seconds pass.
        // Tests count down before calling waitForTasks.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return answer;
    }

    /** The student as the sign-in screen leaves it: stored locally and registered with the server. */
    void signedIn(String gid, String name) throws Exception {
        DatabaseOperations dop = new DatabaseOperations(app);
        dop.fnAddStudentData(dop, name, name + "@mail.test", gid);
        dop.close();
        // clsDatabaseOpSvr drops null arguments, so the stub records only the three given. get()
        // blocks until the answer is handled.
        new clsDatabaseOpSvr(app).execute("AddUser", name, name + "@mail.test", gid, null, null).get();
    }

    /** What another student's app sends. */
    void otherStudent(String... methodAndArgs) throws Exception {
        // Unlike clsDatabaseOpSvr, this leaves the method name unencoded, and every argument must
        // be non-null because each one is encoded.
        StringBuilder form = new StringBuilder("method=" + methodAndArgs[0]);
        for (int i = 1; i < methodAndArgs.length; i++) {
            form.append("&a").append(i).append('=').append(URLEncoder.encode(methodAndArgs[i], "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(app.getString(R.string.server_url)).openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(form.toString().getBytes("UTF-8"));
        // Reading the answer makes the request finish before returning, so the stub has handled it
        // when the test goes on.
        con.getInputStream().readAllBytes();
    }

    int count(String table) {
        Cursor c = new DatabaseOperations(app).getReadableDatabase().rawQuery("Select count (*) From " + table, null);
        c.moveToFirst();
        return c.getInt(0);
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Selection callbacks are posted, so the looper is idled for them to run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    static void click(Activity act, int id) {
        View view = act.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String started(Activity act) {
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }
}
