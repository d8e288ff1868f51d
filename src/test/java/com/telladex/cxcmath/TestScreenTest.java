package com.telladex.cxcmath;

import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TestScreenTest extends AppTestBase {

    static final int[] ANSWERS = {R.id.rdbtn_ansA, R.id.rdbtn_ansB, R.id.rdbtn_ansC, R.id.rdbtn_ansD};

    actTestOneActivity download(String test) throws Exception {
        signedIn("g1", "Ann");
        new clsDatabaseOpSvr(app).execute("DownloadTest", test, null, "g1", null, null).get();
        return Robolectric.setupActivity(actTestOneActivity.class);
    }

    /** The answer button showing the right answer, or with right false one that does not. */
    static int answer(actTestOneActivity act, String correct, boolean right) {
        for (int id : ANSWERS) {
            if (text(act.findViewById(id)).equals(correct) == right) {
                return id;
            }
        }
        throw new AssertionError("no such answer");
    }

    /** The stored tries and correct flag of the question shown. */
    String stored(actTestOneActivity act) {
        Cursor c = act.dop.getTries(act.dop.getReadableDatabase(), act.QuesID);
        c.moveToFirst();
        return c.getInt(0) + "/" + c.getInt(1);
    }

    @Test
    public void twoTriesPerQuestionThenTheResults() throws Exception {
        actTestOneActivity act = download("Algebra");
        click(act, R.id.btn_previousQuestion);
        assertTrue(toast().startsWith("You have not start your test"));
        click(act, R.id.rdbtn_ansB);
        assertEquals("You haven't started the test as yet.", toast());

        click(act, R.id.btn_NextQuestion);
        assertEquals("Solve 2x + 3 = 11", text(act.findViewById(R.id.txtvw_Question)));
        HashSet<String> shown = new HashSet<>();
        for (int id : ANSWERS) {
            shown.add(text(act.findViewById(id)));
        }
        assertEquals(new HashSet<>(Arrays.asList("4", "3", "5", "7")), shown);
        click(act, answer(act, "4", true));
        assertEquals("Correct Answer", toast());
        assertEquals("1", text(act.findViewById(R.id.txtvw_right)));
        assertEquals("1/1", stored(act));

        click(act, R.id.btn_NextQuestion);
        click(act, answer(act, "3x - 6", false));
        assertEquals("Answer Incorrect, One try remaining", toast());
        // The first miss is stored, so leaving the question does not give it fresh tries.
        assertEquals("1/0", stored(act));
        click(act, answer(act, "3x - 6", true));
        assertEquals("2/1", stored(act));

        click(act, R.id.btn_NextQuestion);
        click(act, answer(act, "(x - 3)(x + 3)", false));
        click(act, answer(act, "(x - 3)(x + 3)", false));
        assertEquals("Sorry, out of tries.", toast());
        assertEquals("2/0", stored(act));
        click(act, R.id.btn_previousQuestion);
        click(act, R.id.btn_NextQuestion);
        click(act, answer(act, "(x - 3)(x + 3)", true));
        assertEquals("You already answered this question", toast());
        assertEquals("2", text(act.findViewById(R.id.txtvw_right)));

        click(act, R.id.btn_NextQuestion);
        assertEquals(actTestResults.class.getName(), started(act));
        actTestResults results = Robolectric.setupActivity(actTestResults.class);
        assertEquals("2", text(results.findViewById(R.id.txtvw_correct)));
        assertEquals("1", text(results.findViewById(R.id.txtvw_wrong)));
        assertEquals("1.67", text(results.findViewById(R.id.txtvw_tries)));
        click(results, R.id.btn_return_main);
        assertEquals(MainActivity.class.getName(), started(results));
    }

    @Test
    public void aWrongAnswerInSlotAScoresAsWrongWhenTheQuestionBeforeHadTheSameAnswer() throws Exception {
        signedIn("g1", "Ann");
        DatabaseOperations dop = new DatabaseOperations(app);
        dop.fnAddQuestions(dop, "3 x 4 =", "12", "48", "7", "1", "12", "g1", "Text", "Text", "", 2);
        dop.fnAddQuestions(dop, "24 / 2 =", "12", "48", "22", "26", "12", "g1", "Text", "Text", "", 1);
        dop.close();
        // The right answer's slot is random: load the screen until slot A held it on the question
        // shown before and holds a wrong answer now, once after Next and once after Previous.
        boolean afterNext = false;
        boolean afterPrevious = false;
        for (int i = 0; i < 500 && !(afterNext && afterPrevious); i++) {
            actTestOneActivity act = Robolectric.setupActivity(actTestOneActivity.class);
            click(act, R.id.btn_NextQuestion);
            boolean rightInA = text(act.findViewById(R.id.rdbtn_ansA)).equals("12");
            click(act, R.id.btn_NextQuestion);
            if (text(act.findViewById(R.id.rdbtn_ansA)).equals("12")) {
                click(act, R.id.btn_previousQuestion);
                if (text(act.findViewById(R.id.rdbtn_ansA)).equals("12")) {
                    continue;
                }
                afterPrevious = true;
            } else if (rightInA) {
                afterNext = true;
            } else {
                continue;
            }
            click(act, R.id.rdbtn_ansA);
            assertEquals("Answer Incorrect, One try remaining", toast());
            assertEquals("0", text(act.findViewById(R.id.txtvw_right)));
            click(act, answer(act, "12", true));
            assertEquals("Correct Answer", toast());
        }
        assertTrue(afterNext && afterPrevious);
    }

    @Test
    public void downloadSavesTheImagesThatAnImageQuestionShows() throws Exception {
        signedIn("g1", "Ann");
        new clsDatabaseOpSvr(app).execute("SyncDatabase", null, null, null, null, null).get();
        File math = new File(Environment.getExternalStorageDirectory(), "math");
        math.mkdir();
        new File(math, "oldimg.png").createNewFile();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        select(home.findViewById(R.id.spr_selTest), 2);
        click(home, R.id.btn_downloadTest);
        waitForTasks();
        assertTrue(server.requests.contains("DownloadTest [Geometry, null, g1]"));
        assertEquals(3, count("tbl_questions"));
        String[] saved = math.list();
        Arrays.sort(saved);
        assertEquals("[aimg01.png, bimg01.png, cimg01.png, dimg01.png, qimg01.png]", Arrays.toString(saved));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(home, R.id.btn_StartTestOne);
        assertEquals(actTestOneActivity.class.getName(), started(home));

        actTestOneActivity act = Robolectric.setupActivity(actTestOneActivity.class);
        click(act, R.id.btn_NextQuestion);
        click(act, R.id.btn_NextQuestion);
        ImageView question = act.findViewById(R.id.imgvw_question);
        assertEquals(View.VISIBLE, question.getVisibility());
        assertNotNull(question.getDrawable());
        assertEquals(View.VISIBLE, act.findViewById(R.id.imgvw_ansd).getVisibility());
        assertEquals("A", text(act.findViewById(R.id.rdbtn_ansA)));

        click(act, R.id.btn_quit);
        assertEquals(MainActivity.class.getName(), started(act));
    }

    @Test
    public void resultsWithNothingAnswered() throws Exception {
        download("Algebra");
        actTestResults results = Robolectric.setupActivity(actTestResults.class);
        assertEquals("3", text(results.findViewById(R.id.txtvw_wrong)));
        assertEquals("You did not answer any questions, return to main and try again.",
                text(results.findViewById(R.id.txtvw_results_desc)));
    }
}
