/*
 * Checks the global and school chat screens against the stub server, with three students
 * registered at two schools so school filtering can be seen. Messages arrive through send and
 * swipe. rows() lays out the RecyclerView to read what it shows, newest first. sendWhileSlow and
 * swipeWhileSlow hold the task queue with slowServer to show the screen is not blocked and updates
 * only after the answer. The last test stops the server to check the failure path.
 */
package com.telladex.cxcmath;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;

public class ChatTest extends AppTestBase {

    /** Ann (this app) and Bob study at Harrison College, Cat at Kingston College. */
    void classmates() throws Exception {
        signedIn("g1", "Ann");
        // Sets Ann's display name and school through the app's own task. get() waits, so the stub
        // has it before the others register.
        new clsDatabaseOpSvr(app).execute("UpdateNameYearSch", "AnnB", "Harrison College", "g1", "Barbados", "2027").get();
        otherStudent("AddUser", "Bob", "bob@mail.test", "g2");
        otherStudent("UpdateNameYearSch", "BobK", "Harrison College", "g2", "Barbados", "2027");
        otherStudent("AddUser", "Cat", "cat@mail.test", "g3");
        otherStudent("UpdateNameYearSch", "CatJ", "Kingston College", "g3", "Jamaica", "2027");
    }

    /** Each row shown, as "<name> says: <message>". */
    static List<String> rows(android.app.Activity act) {
        RecyclerView list = act.findViewById(R.id.recvw_displaymessages);
        // Nothing lays the list out in these tests, so measuring and laying it out here makes the
        // adapter create and bind its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The two texts are joined with nothing between them, so the " says: " in the expected
            // rows comes from the name view's text.
            rows.add(text(list.getChildAt(i).findViewById(R.id.txtvw_chat_name))
                    + text(list.getChildAt(i).findViewById(R.id.txtvw_chat_message)));
        }
        return rows;
    }

    static void swipe(android.app.Activity act) throws Exception {
        // The refresh listener has no public getter, so it is read by reflection and called
        // directly, as a swipe gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(act.findViewById(R.id.activity_act_chat_one_sw))).onRefresh();
    }

    /** Sends while the server is slow: the screen is not held, and the list fills once the answer is in. */
    static void sendWhileSlow(android.app.Activity chat) throws Exception {
        CountDownLatch answer = slowServer();
        click(chat, R.id.btn_sendmsg);
        // The list is still empty while the task is held, which shows the click returned without
        // waiting.
        assertEquals(0, rows(chat).size());
        answer.countDown();
        waitForTasks();
    }

    /** Swipes with "draft" typed while the server is slow: the box keeps it until the answer is in. */
    static void swipeWhileSlow(android.app.Activity chat) throws Exception {
        type(chat, R.id.edtxt_message, "draft");
        CountDownLatch answer = slowServer();
        swipe(chat);
        assertEquals("draft", text(chat.findViewById(R.id.edtxt_message)));
        answer.countDown();
        waitForTasks();
    }

    @Test
    public void globalChatSendsAndSwipeFetchesWithoutPosting() throws Exception {
        classmates();
        otherStudent("SendMessage", "0", "Hi from Cat", "g3");
        actChatOne chat = Robolectric.setupActivity(actChatOne.class);
        type(chat, R.id.edtxt_message, "Hello all");
        sendWhileSlow(chat);
        assertEquals("[AnnB says: Hello all, CatJ says: Hi from Cat]", rows(chat).toString());
        // The box is cleared after a send that reached the server; the no-server test shows it
        // kept otherwise.
        assertEquals("", text(chat.findViewById(R.id.edtxt_message)));

        otherStudent("SendMessage", "2", "Bob here", "g2");
        swipeWhileSlow(chat);
        // The swipe fetched Bob's newer message, and the draft was not posted.
        assertEquals("[BobK says: Bob here, AnnB says: Hello all, CatJ says: Hi from Cat]", rows(chat).toString());
    }

    @Test
    public void schoolChatShowsOnlyTheSendersSchool() throws Exception {
        classmates();
        otherStudent("SendMessageSchool", "0", "Bob at Harrison", "g2");
        otherStudent("SendMessageSchool", "0", "Cat at Kingston", "g3");
        actChatToo chat = Robolectric.setupActivity(actChatToo.class);
        type(chat, R.id.edtxt_message, "Ann at Harrison");
        sendWhileSlow(chat);
        // Cat's message is left out because Cat is at the other school.
        assertEquals("[AnnB says: Ann at Harrison, BobK says: Bob at Harrison]", rows(chat).toString());

        otherStudent("SendMessageSchool", "3", "Bob again", "g2");
        swipeWhileSlow(chat);
        assertEquals("BobK says: Bob again", rows(chat).get(0));
    }

    @Test
    public void withNoServerSendToastsKeepingTheTextAndSwipeShowsWhatIsStored() throws Exception {
        signedIn("g1", "Ann");
        // With the stub stopped, every request fails, so clsDatabaseOpSvr returns null.
        server.stop();
        DatabaseOperations dop = new DatabaseOperations(app);
        for (Class<? extends android.app.Activity> screen : List.of(actChatOne.class, actChatToo.class)) {
            android.app.Activity chat = Robolectric.setupActivity(screen);
            type(chat, R.id.edtxt_message, "Hello");
            click(chat, R.id.btn_sendmsg);
            waitForTasks();
            assertEquals("Sorry, no messages sent", toast());
            swipe(chat);
            waitForTasks();
            // With nothing stored and no server, a swipe shows no rows.
            assertEquals(0, rows(chat).size());

            // With messages stored, a send that does not reach the server is not shown as sent.
            if (screen == actChatOne.class) {
                // Stored straight into the table each screen reads, with id 1.
                dop.fnDnlMsgs(dop, "BobK", "Earlier", "g2", 1);
            } else {
                dop.fnDnlMsgSch(dop, "BobK", "Earlier", "g2", 1);
            }
            ShadowToast.reset();
            type(chat, R.id.edtxt_message, "Lost");
            click(chat, R.id.btn_sendmsg);
            waitForTasks();
            assertEquals("Sorry, no messages sent", toast());
            assertEquals("Lost", text(chat.findViewById(R.id.edtxt_message)));
            swipe(chat);
            waitForTasks();
            // The stored message shows, but "Lost" is not in the list.
            assertEquals("[BobK says: Earlier]", rows(chat).toString());
        }
    }
}
