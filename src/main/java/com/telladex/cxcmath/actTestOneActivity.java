/*
 * Runs a multiple-choice test screen that steps through question rows from one database cursor,
 * showing each question and its four options either as text or as image files read from a "math"
 * folder in external storage. The Next and Previous buttons move that shared cursor, reload the
 * question fields from the row, fetch the stored tries for the question, and place the correct
 * answer in a random slot by rewriting the answer fields so each slot's field matches what it
 * shows. The four option listeners then check a tap against the correct answer, update the
 * on-screen tries and right counters, and pass the outcome to
 * DatabaseOperations.fnTestUdateStudentTries. State is shared through instance fields and through
 * the text of the counter views, so the option handlers depend on a navigation button having
 * loaded a question first. Tapping Next on the last row opens the results screen and ends this
 * activity.
 */
package com.telladex.cxcmath;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

/**
 * Holds one question at a time in its fields; the cursor created in onCreate is captured by the
 * navigation listeners, so its position is the only record of which question is current.
 */
public class actTestOneActivity extends AppCompatActivity {

    // Declare variables
    private SQLiteDatabase db;
    /**
     * Created in onCreate and used for every read and write; db comes from its getReadableDatabase
     * and is passed to getQuestions and getTries.
     */
    DatabaseOperations dop;

    String Question;
    String AnswerA;
    String AnswerB;
    String AnswerC;
    String AnswerD;
    /**
     * Holds whichever option ends up in slot A after the shuffle; only the slot A listener
     * compares against it.
     */
    String AnswerE;
    /**
     * Correct answer text from column 5; every listener decides correctness by string equality
     * with this, so any slot whose text equals it scores, including a distractor that happens to
     * be identical.
     */
    String AnswerR;
    /**
     * Row id from column 6, used as the key for getTries and for each write of the tap outcome.
     */
    int QuesID;

    /**
     * TxtImg and TxtImgAns hold "Text" or "Image" and pick how the question and options are drawn;
     * any other value leaves the views as the previous question left them.
     */
    String TxtImg;
    String ImgURL;
    String TxtImgAns;

    String StudentGID;

    /**
     * Messages shown by the answer handlers; AlreadyAnsCor appears only in case 2 when corWrong is
     * 1.
     */
    String OneTryleft = "Answer Incorrect, One try remaining";
    String OutofTries = "Sorry, out of tries.";
    String CorrectAns = "Correct Answer";
    String AlreadyAnsCor = "You already answer this correct";
    /**
     * Tries counter parsed from txtvw_try on every tap; 0, 1 or 2 selects the branch, and any
     * other value matches no case but still reaches the database write.
     */
    int inttryOne = 0;
    /**
     * Right-answer total parsed from txtvw_right before each tap and written back plus one on a
     * correct answer; the view text is the real store of the score.
     */
    int TotalCorrect = 0;

    /**
     * tries and corWrong are the values passed to the database after a tap; both are zeroed on
     * navigation, and corWrong is then overwritten by column 1 of getTries.
     */
    int tries = 0;
    int corWrong = 0;
    /**
     * Stored tries for the current question, loaded on navigation and not changed by taps; any
     * nonzero value makes all four option handlers refuse the tap.
     */
    int qtries = 0;
    String imgname;


    /**
     * Root for every image path: each image is read from storageRoot + "/math/" + the last ten
     * characters of the stored value.
     */
    File storageRoot = Environment.getExternalStorageDirectory();
    /**
     * Kept as fields because the navigation listeners toggle and fill them; the four answer views
     * are found once in onCreate, the question view again on each navigation.
     */
    ImageView mimgvw_question;
    ImageView mimgvw_ansa;
    ImageView mimgvw_ansb;
    ImageView mimgvw_ansc;
    ImageView mimgvw_ansd;



    /**
     * Wires every listener; no question is shown until Next is tapped, so the screen keeps its
     * layout placeholder texts, which the listeners compare against to detect an unstarted test.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dop = new DatabaseOperations(getApplicationContext());
        db = dop.getReadableDatabase();
        // Called with zeros and "reset" before any question is loaded; answer taps later call the
        // same method with "nreset" and the real outcome.
        dop.fnTestUdateStudentTries(dop,0,0,0,"reset");
        setContentView(R.layout.activity_test_one);

        final TextView mtxtvw_Timer = (TextView) findViewById(R.id.txtvw_Timer);
        final TextView mtxtvw_try = (TextView) findViewById(R.id.txtvw_try);
        final TextView mtxtvw_right = (TextView) findViewById(R.id.txtvw_right);
        final TextView mtxtvw_wrong = (TextView) findViewById(R.id.txtvw_wrong);
        final RadioGroup mrdgrpAnswers = (RadioGroup) findViewById(R.id.rdgrpAnswers);
        mimgvw_ansa = (ImageView) findViewById(R.id.imgvw_ansa);
        mimgvw_ansb = (ImageView) findViewById(R.id.imgvw_ansb);
        mimgvw_ansc = (ImageView) findViewById(R.id.imgvw_ansc);
        mimgvw_ansd = (ImageView) findViewById(R.id.imgvw_ansd);


        // One cursor serves the whole screen; it starts before the first row, so the first Next
        // tap moves it onto row 0.
        final Cursor cr = dop.getQuestions(db);

        Button mbtn_Quit = (Button) findViewById(R.id.btn_quit);
        mbtn_Quit.setOnClickListener(new View.OnClickListener() {
            // Returns to MainActivity and finishes this activity so it is removed from the back
            // stack.
            public void onClick(View arg0) {
                Intent intent = new Intent(actTestOneActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Next Question Button Action --------------------------------------------------------------
        Button mbtn_NextQuestion = (Button) findViewById(R.id.btn_NextQuestion);
        // Advances the cursor and rebuilds the screen from the new row, or, when already on the
        // last row, leaves for the results screen.
        mbtn_NextQuestion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

            // Clearing the radio group and zeroing tries and corWrong keeps the previous
            // question's selection and outcome from carrying over.
            mrdgrpAnswers.clearCheck();
            tries = 0;
            corWrong = 0;
              // isLast is checked before moving, so the last row is still displayed and only the
              // following tap leaves for the results.
              if (!cr.isLast()) {
                    cr.moveToNext();
                    // Columns 0 to 6 and 8 to 10 are read by index, so the column order returned
                    // by getQuestions must match these reads; column 7 is not used here.
                    Question = cr.getString(0);
                    AnswerA = cr.getString(1);
                    AnswerB = cr.getString(2);
                    AnswerC = cr.getString(3);
                    AnswerD = cr.getString(4);
                    AnswerR = cr.getString(5);
                    QuesID = cr.getInt(6);
                    TxtImg = cr.getString(8);
                    ImgURL = cr.getString(9);
                    TxtImgAns  = cr.getString(10);


                    final TextView mtxtvw_Question = (TextView) findViewById(R.id.txtvw_Question);
                    final RadioButton mrdbtn_ansA = (RadioButton) findViewById(R.id.rdbtn_ansA);
                    final RadioButton mrdbtn_ansB = (RadioButton) findViewById(R.id.rdbtn_ansB);
                    final RadioButton mrdbtn_ansC = (RadioButton) findViewById(R.id.rdbtn_ansC);
                    final RadioButton mrdbtn_ansD = (RadioButton) findViewById(R.id.rdbtn_ansD);
                    mimgvw_question = (ImageView) findViewById(R.id.imgvw_question);

                    // Text questions hide and disable the picture view; image questions show it
                    // and load the file named by ImgURL.
                    if (TxtImg.equals("Text")) {
                        mimgvw_question.setVisibility(View.GONE);
                        mimgvw_question.setEnabled(false);
                    } else if (TxtImg.equals("Image")){
                        mimgvw_question.setVisibility(View.VISIBLE);
                        mimgvw_question.setEnabled(true);
                        // Only the last ten characters of ImgURL form the file name, so a value of
                        // length 30 yields the substring from index 20; a value shorter than ten
                        // characters throws StringIndexOutOfBoundsException.
                        imgname = ImgURL.substring(ImgURL.length() - 10);
                        String path = storageRoot + "/math/" + imgname;
                        path.trim();
                        // decodeFile returns null when the file is missing or cannot be decoded,
                        // which leaves the view empty rather than failing.
                        mimgvw_question.setImageBitmap(BitmapFactory.decodeFile(path));

                    }



                    // getTries is read before the shuffle so qtries and corWrong reflect what
                    // earlier taps on this question stored; moveToFirst expects the query to
                    // return a row, with column 0 the tries and column 1 the correct flag.
                    Cursor crGetries = dop.getTries(db,QuesID);
                    crGetries.moveToFirst();
                    qtries = crGetries.getInt(0);
                    corWrong = crGetries.getInt(1);
                      // Only A and B are unchecked here; clearCheck above has already cleared the
                      // whole group.
                      mrdbtn_ansA.setChecked(false);
                      mrdbtn_ansB.setChecked(false);
                      mtxtvw_Question.setText(Question);

                      // Put the correct answer at a random position
                      Random corAnsSet = new Random();
                      // nextInt(4) gives 0 to 3, so setAns is 1 to 4, the slot that will hold the
                      // correct answer; a new draw happens on every visit, so returning to a
                      // question can show its options in a different order.
                      int setAns = corAnsSet.nextInt(4) + 1;


                      // Text options hide all four answer images, since a previous image question
                      // may have left them visible.
                      if (TxtImgAns.equals("Text")) {
                          mimgvw_ansa.setVisibility(View.GONE);
                          mimgvw_ansb.setVisibility(View.GONE);
                          mimgvw_ansc.setVisibility(View.GONE);
                          mimgvw_ansd.setVisibility(View.GONE);
                          // The correct answer takes slot setAns, and the option it displaces
                          // moves to slot A, so the original option A is never shown. The
                          // displaced slot's field is then set to AnswerR, because the B, C and D
                          // handlers compare AnswerR with their own field. AnswerE takes the
                          // option that ends up in slot A, as in the image case below.
                          switch (setAns) {
                              case 1:
                                  mrdbtn_ansA.setText(AnswerR);
                                  mrdbtn_ansB.setText(AnswerB);
                                  mrdbtn_ansC.setText(AnswerC);
                                  mrdbtn_ansD.setText(AnswerD);
                                  AnswerE = AnswerR;
                                  break;

                              case 2:
                                  mrdbtn_ansA.setText(AnswerB);
                                  mrdbtn_ansB.setText(AnswerR);
                                  mrdbtn_ansC.setText(AnswerC);
                                  mrdbtn_ansD.setText(AnswerD);
                                  AnswerE = AnswerB;
                                  AnswerB = AnswerR;
                                  break;

                              case 3:
                                  mrdbtn_ansA.setText(AnswerC);
                                  mrdbtn_ansB.setText(AnswerB);
                                  mrdbtn_ansC.setText(AnswerR);
                                  mrdbtn_ansD.setText(AnswerD);
                                  AnswerE = AnswerC;
                                  AnswerC = AnswerR;
                                  break;

                              case 4:
                                  mrdbtn_ansA.setText(AnswerD);
                                  mrdbtn_ansB.setText(AnswerB);
                                  mrdbtn_ansC.setText(AnswerC);
                                  mrdbtn_ansD.setText(AnswerR);
                                  AnswerE = AnswerD;
                                  AnswerD = AnswerR;
                                  break;
                          }
                      } else if (TxtImgAns.equals("Image")){

                          // The same field swap as the text case runs here, but the slot contents
                          // are images, so the swapped fields become file names below and the
                          // radio buttons only carry letters.
                          switch (setAns) {
                         case 1:
                             AnswerE = AnswerR;
                             break;

                         case 2:
                             AnswerE = AnswerB;
                             AnswerB = AnswerR;


                             break;

                         case 3:
                              AnswerE = AnswerC;
                             AnswerC = AnswerR;

                             break;

                        case 4:
                                AnswerE= AnswerD;
                             AnswerD= AnswerR;

                             break;
                         }
                          // Each option's file is the last ten characters of its field after the
                          // swap, so slot A reads AnswerE; for setAns 3, slot C shows the correct
                          // answer's image and slot A shows what was option C.
                          String imgAnsA = AnswerE.substring(AnswerE.length() - 10);
                          String pathA = storageRoot + "/math/" + imgAnsA;
                          pathA.trim();
                          mimgvw_ansa.setVisibility(View.VISIBLE);

                          String imgAnsB = AnswerB.substring(AnswerB.length() - 10);
                          String pathB = storageRoot + "/math/" + imgAnsB;
                          pathB.trim();
                          mimgvw_ansb.setVisibility(View.VISIBLE);

                          String imgAnsC = AnswerC.substring(AnswerC.length() - 10);
                          String pathC = storageRoot + "/math/" + imgAnsC;
                          pathC.trim();
                          mimgvw_ansc.setVisibility(View.VISIBLE);

                          String imgAnsD = AnswerD.substring(AnswerD.length() - 10);
                          String pathD = storageRoot + "/math/" + imgAnsD;
                          pathD.trim();
                          mimgvw_ansd.setVisibility(View.VISIBLE);

                         mimgvw_ansa.setImageBitmap(BitmapFactory.decodeFile(pathA));
                          mimgvw_ansb.setImageBitmap(BitmapFactory.decodeFile(pathB));
                          mimgvw_ansc.setImageBitmap(BitmapFactory.decodeFile(pathC));
                          mimgvw_ansd.setImageBitmap(BitmapFactory.decodeFile(pathD));

                          // Fixed letters replace the option text; because slot A no longer shows
                          // its placeholder, the answer handlers treat the test as started.
                          mrdbtn_ansA.setText("A");
                          mrdbtn_ansB.setText("B");
                          mrdbtn_ansC.setText("C");
                          mrdbtn_ansD.setText("D");

                      }

                    // The tries counter starts from the stored count, so a question already
                    // attempted shows its saved tries, and the answer handlers branch on that
                    // displayed value.
                    mtxtvw_try.setText(String.valueOf(qtries));
                     crGetries.close();
                }
                else
                {
                    // Opens actTestResults, closes the question cursor and finishes, so this
                    // activity is not left on the back stack.
                    Toast.makeText(getBaseContext(),
                            "This is the last question",
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(actTestOneActivity.this, actTestResults.class);
                    startActivity(intent);
                    cr.close();
                    finish();
                }
            }
             });

        // Previous Question Button Action -------------------------------------------------
        Button mbtn_previousQuestion = (Button) findViewById(R.id.btn_previousQuestion);
        mbtn_previousQuestion.setOnClickListener(new Button.OnClickListener() {
            // Mirrors the Next handler moving backwards, except that it first refuses to run
            // before any question has been shown and that it loads images with
            // Drawable.createFromPath.
            public void onClick(View v) {

                final TextView mtxtvw_Question = (TextView) findViewById(R.id.txtvw_Question);
                // The question view still holding its exact layout placeholder means Next has
                // never been tapped, so the cursor is still before the first row and cannot move
                // back.
                String quesck = mtxtvw_Question.getText().toString();
                quesck.trim();
                if (quesck.equals("Your question will apear here")) {
                    Toast.makeText(getBaseContext(),
                            "You have not start your test as yet. Click Next Question to start",
                            Toast.LENGTH_SHORT).show();
                }   else {
                    mrdgrpAnswers.clearCheck();
                    tries =0;
                    corWrong= 0;

                    // On row 0 isFirst is true, so the cursor stays put and only a toast is shown.
                    if (!cr.isFirst()) {
                        cr.moveToPrevious();
                        Question = cr.getString(0);
                        AnswerA = cr.getString(1);
                        AnswerB = cr.getString(2);
                        AnswerC = cr.getString(3);
                        AnswerD = cr.getString(4);
                        AnswerR = cr.getString(5);
                        QuesID = cr.getInt(6);
                        TxtImg = cr.getString(8);
                        ImgURL = cr.getString(9);
                        TxtImgAns  = cr.getString(10);

                        final RadioButton mrdbtn_ansA = (RadioButton) findViewById(R.id.rdbtn_ansA);
                        final RadioButton mrdbtn_ansB = (RadioButton) findViewById(R.id.rdbtn_ansB);
                        final RadioButton mrdbtn_ansC = (RadioButton) findViewById(R.id.rdbtn_ansC);
                        final RadioButton mrdbtn_ansD = (RadioButton) findViewById(R.id.rdbtn_ansD);
                        mimgvw_question = (ImageView) findViewById(R.id.imgvw_question);

                        if (TxtImg.equals("Text")) {
                            mimgvw_question.setVisibility(View.GONE);
                            mimgvw_question.setEnabled(false);
                        } else if (TxtImg.equals("Image")){
                            mimgvw_question.setVisibility(View.VISIBLE);
                            mimgvw_question.setEnabled(true);
                            imgname = ImgURL.substring(ImgURL.length() - 10);
                            String path = storageRoot + "/math/" + imgname;
                            path.trim();
                            // createFromPath returns null for a missing or undecodable file,
                            // leaving the view empty.
                            mimgvw_question.setImageDrawable(Drawable.createFromPath(path));

                        }

                        // Refreshing qtries here means that, after moving back, a question whose
                        // stored tries are nonzero is locked against further taps.
                        Cursor crGetries = dop.getTries(db,QuesID);
                        crGetries.moveToFirst();
                        qtries = crGetries.getInt(0);
                        corWrong = crGetries.getInt(1);
                        mrdbtn_ansA.setChecked(false);
                        mrdbtn_ansB.setChecked(false);
                        mtxtvw_Question.setText(Question);

                        // Put the correct answer at a random position
                        Random corAnsSet = new Random();
                        int setAns = corAnsSet.nextInt(4) + 1;


                        if (TxtImgAns.equals("Text")) {
                            mimgvw_ansa.setVisibility(View.GONE);
                            mimgvw_ansb.setVisibility(View.GONE);
                            mimgvw_ansc.setVisibility(View.GONE);
                            mimgvw_ansd.setVisibility(View.GONE);
                            switch (setAns) {
                                case 1:
                                    mrdbtn_ansA.setText(AnswerR);
                                    mrdbtn_ansB.setText(AnswerB);
                                    mrdbtn_ansC.setText(AnswerC);
                                    mrdbtn_ansD.setText(AnswerD);
                                    AnswerE = AnswerR;
                                    break;

                                case 2:
                                    mrdbtn_ansA.setText(AnswerB);
                                    mrdbtn_ansB.setText(AnswerR);
                                    mrdbtn_ansC.setText(AnswerC);
                                    mrdbtn_ansD.setText(AnswerD);
                                    AnswerE = AnswerB;
                                    AnswerB = AnswerR;
                                    break;

                                case 3:
                                    mrdbtn_ansA.setText(AnswerC);
                                    mrdbtn_ansB.setText(AnswerB);
                                    mrdbtn_ansC.setText(AnswerR);
                                    mrdbtn_ansD.setText(AnswerD);
                                    AnswerE = AnswerC;
                                    AnswerC = AnswerR;
                                    break;

                                case 4:
                                    mrdbtn_ansA.setText(AnswerD);
                                    mrdbtn_ansB.setText(AnswerB);
                                    mrdbtn_ansC.setText(AnswerC);
                                    mrdbtn_ansD.setText(AnswerR);
                                    AnswerE = AnswerD;
                                    AnswerD = AnswerR;
                                    break;
                            }
                        } else if (TxtImgAns.equals("Image")){

                            switch (setAns) {
                                case 1:
                                    AnswerE = AnswerR;
                                    break;

                                case 2:
                                    AnswerE = AnswerB;
                                    AnswerB = AnswerR;


                                    break;

                                case 3:
                                    AnswerE = AnswerC;
                                    AnswerC = AnswerR;

                                    break;

                                case 4:
                                    AnswerE= AnswerD;
                                    AnswerD= AnswerR;

                                    break;
                            }
                            String imgAnsA = AnswerE.substring(AnswerE.length() - 10);
                            String pathA = storageRoot + "/math/" + imgAnsA;
                            pathA.trim();
                            mimgvw_ansa.setVisibility(View.VISIBLE);

                            String imgAnsB = AnswerB.substring(AnswerB.length() - 10);
                            String pathB = storageRoot + "/math/" + imgAnsB;
                            pathB.trim();
                            mimgvw_ansb.setVisibility(View.VISIBLE);

                            String imgAnsC = AnswerC.substring(AnswerC.length() - 10);
                            String pathC = storageRoot + "/math/" + imgAnsC;
                            pathC.trim();
                            mimgvw_ansc.setVisibility(View.VISIBLE);

                            String imgAnsD = AnswerD.substring(AnswerD.length() - 10);
                            String pathD = storageRoot + "/math/" + imgAnsD;
                            pathD.trim();
                            mimgvw_ansd.setVisibility(View.VISIBLE);

                            mimgvw_ansa.setImageDrawable(Drawable.createFromPath(pathA));
                            mimgvw_ansb.setImageDrawable(Drawable.createFromPath(pathB));
                            mimgvw_ansc.setImageDrawable(Drawable.createFromPath(pathC));
                            mimgvw_ansd.setImageDrawable(Drawable.createFromPath(pathD));

                            mrdbtn_ansA.setText("A");
                            mrdbtn_ansB.setText("B");
                            mrdbtn_ansC.setText("C");
                            mrdbtn_ansD.setText("D");

                        }

                        mtxtvw_try.setText(String.valueOf(qtries));
                        crGetries.close();
                    }
                    else {
                                Toast.makeText(getBaseContext(),
                                        "This is the First question",
                                        Toast.LENGTH_SHORT).show();
                         }
                 }

            }
        });


         // Select Ansr A Action ----------------------------------------------------------------------------------------------------------------------
         final RadioButton mrdbtn_ansA = (RadioButton) findViewById(R.id.rdbtn_ansA);
        // Handles a tap on slot A; the B, C and D listeners repeat this logic and differ only in
        // the field they compare with AnswerR.
        mrdbtn_ansA.setOnClickListener(new View.OnClickListener() {
           public void onClick(View arg0) {
                   // Both counters are parsed from the views' text, so those views must always
                   // hold plain integers, including their initial layout text, or parseInt throws
                   // NumberFormatException.
                   inttryOne = Integer.parseInt(String.valueOf(mtxtvw_try.getText()));
                   TotalCorrect = Integer.parseInt(String.valueOf(mtxtvw_right.getText()));

                    // Slot A still showing its layout text means no question has been loaded yet.
                    if (mrdbtn_ansA.getText().toString().equals("Answer A - tap here if you choose this answer")) {
                        Toast.makeText(getBaseContext(),
                               "You haven't started the test as yet.",
                               Toast.LENGTH_SHORT).show();
                   } else {

                       // Only a question with no stored tries can be answered in this visit; taps
                       // do not update qtries, so within one visit the tries counter text governs
                       // the remaining attempts.
                       if (qtries == 0){
                            // Trace: on a fresh question the counter reads 0; a miss sets it to 1
                            // and tries to 1, a second miss sets it to 2 and tries to 2, and a hit
                            // at either step sets it straight to 2 with corWrong 1, so every later
                            // tap lands in case 2.
                            switch (inttryOne) {
                                case 0:
                                    if (AnswerR.equals(AnswerE)) {
                                        Toast.makeText(getBaseContext(),
                                                CorrectAns,
                                                Toast.LENGTH_SHORT).show();
                                        // The right total rises only in this branch and the
                                        // matching case 1 branch, at most once per visit, since
                                        // the counter then jumps to 2.
                                        mtxtvw_right.setText(String.valueOf((TotalCorrect + 1)));
                                        mtxtvw_try.setText("2");
                                        corWrong = 1;
                                        tries = 1;
                                    } else {
                                        Toast.makeText(getBaseContext(),
                                                OneTryleft,
                                                Toast.LENGTH_SHORT).show();
                                        // A first miss moves the counter on and stores 1 try, so
                                        // the question stays locked if the student leaves it and
                                        // comes back; a second miss (case 1) stores 2 tries.
                                        mtxtvw_try.setText("" + (inttryOne + 1));
                                        tries = 1;

                                    }
                                   break;

                                case 1:
                                    if (AnswerR.equals(AnswerE)) {
                                        Toast.makeText(getBaseContext(),
                                                CorrectAns,
                                                Toast.LENGTH_SHORT).show();
                                        mtxtvw_right.setText(String.valueOf((TotalCorrect + 1)));
                                        mtxtvw_try.setText("2");
                                        corWrong = 1;
                                        tries = 2;
                                    } else {
                                        Toast.makeText(getBaseContext(),
                                                OutofTries,
                                                Toast.LENGTH_SHORT).show();
                                        mtxtvw_try.setText("" + (inttryOne + 1));
                                        tries = 2;

                                    }
                                   break;

                                // Case 2 changes nothing on screen; after a correct answer it only
                                // repeats the message and passes the same corWrong and tries
                                // again.
                                case 2:
                                    if (corWrong ==1){
                                        Toast.makeText(getBaseContext(),
                                                AlreadyAnsCor,
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(getBaseContext(),
                                                OutofTries,
                                                Toast.LENGTH_SHORT).show();
                                        corWrong = 0;
                                        tries = 2;

                                    }
                                   break;
                           }
                           // Runs after every branch, including case 2 and a counter value
                           // matching no case, so the latest corWrong and tries for QuesID are
                           // passed on each tap.
                           dop.fnTestUdateStudentTries(dop, corWrong, tries, QuesID, "nreset");
                       } else {
                           // Reached when the question already had stored tries when it was
                           // loaded, so a question answered on an earlier visit cannot be scored
                           // again.
                           Toast.makeText(getBaseContext(),
                                   "You already answered this question",
                                   Toast.LENGTH_SHORT).show();
                       }
                  }

           }
         });

            // Select Ansr B Action ----------------------------------------------------------------------------------------------------------------------
         final RadioButton mrdbtn_ansB = (RadioButton) findViewById(R.id.rdbtn_ansB);
             // Same flow as slot A, but correctness is AnswerR.equals(AnswerB); after the shuffle
             // AnswerB holds the correct answer when setAns was 2, and otherwise matches only if
             // its text is identical.
             mrdbtn_ansB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                inttryOne = Integer.parseInt(String.valueOf(mtxtvw_try.getText()));
                TotalCorrect = Integer.parseInt(String.valueOf(mtxtvw_right.getText()));

                // Checks slot A's text, not slot B's, so all four handlers share one start
                // condition.
                if (mrdbtn_ansA.getText().toString().equals("Answer A - tap here if you choose this answer")) {
                    Toast.makeText(getBaseContext(),
                            "You haven't started the test as yet.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (qtries == 0){
                         switch (inttryOne) {
                            case 0:
                                if (AnswerR.equals(AnswerB)) {
                                    Toast.makeText(getBaseContext(),
                                            CorrectAns,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_right.setText(String.valueOf((TotalCorrect + 1)));
                                    mtxtvw_try.setText("2");
                                    corWrong = 1;
                                    tries = 1;

                                } else {
                                    Toast.makeText(getBaseContext(),
                                            OneTryleft,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_try.setText("" + (inttryOne + 1));
                                    tries = 1;
                                }
                                break;

                            case 1:
                                if (AnswerR.equals(AnswerB)) {
                                    Toast.makeText(getBaseContext(),
                                            CorrectAns,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_right.setText(String.valueOf((TotalCorrect + 1)));
                                    mtxtvw_try.setText("2");
                                    corWrong = 1;
                                    tries = 2;
                                } else {
                                    Toast.makeText(getBaseContext(),
                                            OutofTries,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_try.setText("" + (inttryOne + 1));
                                    tries = 2;

                                }
                                break;

                            case 2:
                                if (corWrong ==1){
                                    Toast.makeText(getBaseContext(),
                                            AlreadyAnsCor,
                                            Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getBaseContext(),
                                            OutofTries,
                                            Toast.LENGTH_SHORT).show();
                                    corWrong = 0;
                                    tries = 2;

                                }
                                break;
                        }
                        dop.fnTestUdateStudentTries(dop, corWrong, tries, QuesID, "nreset");
                    } else {
                        Toast.makeText(getBaseContext(),
                                "You already answered this question",
                                Toast.LENGTH_SHORT).show();
                    }

                }

            }
            });

          // Select Ansr C Action ----------------------------------------------------------------------------------------------------------------------
         final RadioButton mrdbtn_ansC = (RadioButton) findViewById(R.id.rdbtn_ansC);
            // Same flow as slot A, comparing AnswerC, which holds the correct answer after a
            // shuffle with setAns 3.
            mrdbtn_ansC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                inttryOne = Integer.parseInt(String.valueOf(mtxtvw_try.getText()));
                TotalCorrect = Integer.parseInt(String.valueOf(mtxtvw_right.getText()));

                if (mrdbtn_ansA.getText().toString().equals("Answer A - tap here if you choose this answer")) {
                    Toast.makeText(getBaseContext(),
                            "You haven't started the test as yet.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (qtries == 0){
                         switch (inttryOne) {
                            case 0:
                                if (AnswerR.equals(AnswerC)) {
                                    Toast.makeText(getBaseContext(),
                                            CorrectAns,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_right.setText(String.valueOf((TotalCorrect + 1)));
                                    mtxtvw_try.setText("2");
                                    corWrong = 1;
                                    tries = 1;

                                } else {
                                    Toast.makeText(getBaseContext(),
                                            OneTryleft,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_try.setText("" + (inttryOne + 1));
                                    tries = 1;
                                }
                                break;

                            case 1:
                                if (AnswerR.equals(AnswerC)) {
                                    Toast.makeText(getBaseContext(),
                                            CorrectAns,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_right.setText(String.valueOf((TotalCorrect + 1)));
                                    mtxtvw_try.setText("2");
                                    corWrong = 1;
                                     tries = 2;

                                } else {
                                    Toast.makeText(getBaseContext(),
                                            OutofTries,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_try.setText("" + (inttryOne + 1));
                                    tries = 2;
                                }
                                break;

                            case 2:
                                if (corWrong ==1){
                                    Toast.makeText(getBaseContext(),
                                            AlreadyAnsCor,
                                            Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getBaseContext(),
                                            OutofTries,
                                            Toast.LENGTH_SHORT).show();
                                    corWrong = 0;
                                    tries = 2;

                                }
                                break;
                        }
                        dop.fnTestUdateStudentTries(dop, corWrong, tries, QuesID, "nreset");
                    } else {
                        Toast.makeText(getBaseContext(),
                                "You already answered this question",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
         });

          // Select Ansr D Action ----------------------------------------------------------------------------------------------------------------------
         final RadioButton mrdbtn_ansD = (RadioButton) findViewById(R.id.rdbtn_ansD);
            // Same flow as slot A, comparing AnswerD, which holds the correct answer after a
            // shuffle with setAns 4.
            mrdbtn_ansD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                inttryOne = Integer.parseInt(String.valueOf(mtxtvw_try.getText()));
                TotalCorrect = Integer.parseInt(String.valueOf(mtxtvw_right.getText()));

                if (mrdbtn_ansA.getText().toString().equals("Answer A - tap here if you choose this answer")) {
                    Toast.makeText(getBaseContext(),
                            "You haven't started the test as yet.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (qtries == 0){
                         switch (inttryOne) {
                            case 0:
                                if (AnswerR.equals(AnswerD)) {
                                    Toast.makeText(getBaseContext(),
                                            CorrectAns,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_right.setText(String.valueOf((TotalCorrect + 1)));
                                    mtxtvw_try.setText("2");
                                    corWrong = 1;
                                    tries = 1;

                                } else {
                                    Toast.makeText(getBaseContext(),
                                            OneTryleft,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_try.setText("" + (inttryOne + 1));
                                    tries = 1;
                                }
                                break;

                            case 1:
                                if (AnswerR.equals(AnswerD)) {
                                    Toast.makeText(getBaseContext(),
                                            CorrectAns,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_right.setText(String.valueOf((TotalCorrect + 1)));
                                    mtxtvw_try.setText("2");
                                    corWrong = 1;
                                    tries = 2;

                                } else {
                                    Toast.makeText(getBaseContext(),
                                            OutofTries,
                                            Toast.LENGTH_SHORT).show();
                                    mtxtvw_try.setText("" + (inttryOne + 1));
                                    tries = 2;
                                 }
                                break;

                            case 2:
                                if (corWrong ==1){
                                    Toast.makeText(getBaseContext(),
                                            AlreadyAnsCor,
                                            Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getBaseContext(),
                                            OutofTries,
                                            Toast.LENGTH_SHORT).show();
                                    corWrong = 0;
                                    tries = 2;

                                }
                                break;
                        }
                        // As in the other handlers, the write uses the shared tries and corWrong
                        // fields, so values left by a tap on another slot of the same question
                        // carry into this one until navigation zeroes them.
                        dop.fnTestUdateStudentTries(dop, corWrong, tries, QuesID, "nreset");
                    } else {
                        Toast.makeText(getBaseContext(),
                                "You already answered this question",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
         });


    }


}
