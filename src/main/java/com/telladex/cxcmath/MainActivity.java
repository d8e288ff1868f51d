/*
 * Main menu screen: buttons open other activities, a spinner lists test descriptions read from the
 * local database, and the student's name is shown from the student info row. Starting a test first
 * checks that tbl_questions has rows. Downloading a test clears the "math" folder on external
 * storage. It then calls clsDatabaseOpSvr on a worker thread with the selected test and student
 * id, waits for that thread, and starts DownloadImg, which reads image URLs from the database and
 * saves each through trypath. The fields dop and db are shared: every method that touches the
 * database, including the background task, opens a new helper into them and closes it when done.
 */
package com.telladex.cxcmath;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    static final Integer WRITE_EXST = 3;

    Spinner mspr_selTest;

    String TaskStatus = "NotComplete";

    /**
     * Text of the selected spinner item, set by the spinner listener and compared and sent by the
     * download button.
     */
    String TestSeled;
    ArrayAdapter<String> dataAdapter;

    /**
     * Set by DownloadImg to the combined row count of the question-image and answer-image cursors.
     */
    int maxlen = 0;
    private SQLiteDatabase db;
    DatabaseOperations dop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageButton mbtnSponsorso = (ImageButton) findViewById(R.id.btnSponsorso);
        mbtnSponsorso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, actSponsors.class);
                MainActivity.this.startActivity(intent);
            }
        });

        ImageButton mbtnChatGlobal = (ImageButton) findViewById(R.id.btnChatGlobal);
        mbtnChatGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, actChatOne.class);
                MainActivity.this.startActivity(intent);
            }
        });

        ImageButton mbtnChatSchool = (ImageButton) findViewById(R.id.btnChatSchool);
        mbtnChatSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, actChatToo.class);
                MainActivity.this.startActivity(intent);
            }
        });

        ImageButton mbtn_calculator = (ImageButton) findViewById(R.id.btn_calculator);
        mbtn_calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other menu buttons, this one also finishes the screen, so it leaves
                // the back stack.
                Intent intent = new Intent(MainActivity.this, actCalculator.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
        });


        mspr_selTest = (Spinner) findViewById(R.id.spr_selTest);
        mspr_selTest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item text is stored rather than the position, because the download button
                // compares it with a literal and sends it to the server call.
                TestSeled = parent.getItemAtPosition(position).toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        ImageButton mbtn_StartTestOne = (ImageButton) findViewById(R.id.btn_StartTestOne);
        mbtn_StartTestOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dop = new DatabaseOperations(getApplicationContext());
                db = dop.getReadableDatabase();

                // count(*) yields exactly one row, so moveToLast lands on it and column 0 holds
                // the count, read as text and compared with "0".
                String pCount = "Select count (*) From tbl_questions";
                Cursor checkdata = db.rawQuery (pCount, null);
                checkdata.moveToLast();
                String icount = checkdata.getString(0);
                checkdata.close();

                if(icount.equals("0"))
                {
                    Toast.makeText(getBaseContext(),"Looks like the You do not have any questions",Toast.LENGTH_LONG).show();
                }
                else
                {
                    Intent intent = new Intent(MainActivity.this, actTestOneActivity.class);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.finish();
                }
                // Runs on both branches, so the helper is closed whether the toast shows or the
                // test screen opens.
                dop.close();

            }
        });

        ImageButton mbtnSignIn = (ImageButton) findViewById(R.id.btnSignIn);
        mbtnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, actSignInActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });


        ImageButton mbtn_downloadTest = (ImageButton) findViewById(R.id.btn_downloadTest);
        mbtn_downloadTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the item with this exact text shows a prompt instead of starting any
                // download.
                if (TestSeled.equals("Select A Test")) {
                    Toast.makeText(getBaseContext(), "Please chose a test above to download", Toast.LENGTH_LONG).show();
                } else {
                    // Old images are removed first so that trypath's exists check does not keep a
                    // stale file under a reused name.
                    delimgs();
                    final clsDatabaseOpSvr dbs = new clsDatabaseOpSvr(MainActivity.this);
                    Thread tt = new Thread() {
                        @Override
                        public void run() {
                            dop = new DatabaseOperations(getApplicationContext());
                            db = dop.getReadableDatabase();

                            // Column 2 of the first student info row is passed as the student id,
                            // beside the method name and the selected test text.
                            Cursor cr = dop.getStudentInfo(db);
                            cr.moveToFirst();
                            String studentGID = cr.getString(2);
                            String strMethod = "DownloadTest";
                            dbs.execute(strMethod, TestSeled,null,studentGID,null,null);
                            cr.close();
                            dop.close();
                        }
                    };
                    tt.start();
                    try {
                        // Waiting here means the image task is created only after this thread has
                        // called dbs.execute; an interrupt is only logged, and the image download
                        // still starts.
                        tt.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Started with no arguments, because doInBackground takes its URLs from the
                    // database, not from its parameters.
                    DownloadImg dnl = new DownloadImg();
                    dnl.execute();

                }

            }
        });


        loadSpinnerData();
    }

    /**
     * Creates the "math" folder if it is missing, otherwise deletes each entry in it; File.delete
     * removes a subfolder only when that subfolder is empty.
     */
    public void delimgs()
    {
        File new_folder = new File(Environment.getExternalStorageDirectory(),"math");
        if (new_folder.exists() == false ) {
            new_folder.mkdir();
        }
        else
        {
            String[] files = new_folder.list();

            for (int i = 0; i < files.length; i++)
            {
                File myFile = new File(new_folder, files[i]);
                myFile.delete();
            }
        }
    }
    /**
     * Fills the spinner and the name view from the local database, or sends the user to sign in
     * when tbl_test_desc has no rows.
     */
    private void loadSpinnerData() {
        dop = new DatabaseOperations(getApplicationContext());
        db = dop.getReadableDatabase();

        ArrayList<String> testdesc = new ArrayList<String>();

        String pCount = "Select count (*) From tbl_test_desc";
        Cursor checkdata = db.rawQuery (pCount, null);
        checkdata.moveToLast();
        String icount = checkdata.getString(0);
        checkdata.close();

        Cursor clr = db.rawQuery (pCount, null);
        clr.moveToLast();
        String scnt = clr.getString(0);
        clr.close();

        // Both strings come from the same count query, so this branch is taken exactly when the
        // table is empty.
        if(icount.equals("0") && scnt.equals("0"))
        {
            Toast.makeText(getBaseContext(),"Looks like the database is out of sync",Toast.LENGTH_LONG).show();
            dop.close();
            Intent settingsi = new Intent(this,actSignInActivity.class);
            startActivity(settingsi);
            // Finishing after startActivity keeps this screen off the back stack once sign-in
            // opens.
            finish();
        }
        else {
            Cursor cr = dop.fngetTestDesc(db);
            cr.moveToFirst();

            // The do/while reads the first row before checking moveToNext, so it relies on
            // fngetTestDesc returning at least one row; column 1 of each row becomes a spinner
            // entry.
            do {
                testdesc.add(cr.getString(1));
            } while (cr.moveToNext());
            cr.close();

//// From here down is just to populate the dopdown list with the test description

            dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, testdesc);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mspr_selTest.setAdapter(dataAdapter);

            TextView mtxtvw_StudentName = (TextView) findViewById(R.id.txtvw_StudentName);
            Cursor crl = dop.getStudentInfo(db);
            crl.moveToFirst();
            // Column 0 of the student info row is the displayed name; the download uses column 2
            // of the same query as the id.
            mtxtvw_StudentName.setText(crl.getString(0));

            crl.close();

            dop.close();
        }

    }

    public void onNothingSelected(AdapterView<?> arg0) {

    }


    /**
     * Starts one DownloadImg per stored URL: column 9 of each question row and columns 1 to 4 of
     * each answer row. Each task ignores its argument and walks every row itself, and each shows
     * its own progress dialog.
     */
    public void dnlquestimgs()
    {
        dop = new DatabaseOperations(getApplicationContext());
        db = dop.getReadableDatabase();
        Cursor imgtests = dop.getQuestionsImg(db);
        Cursor imgAns = dop.getAnsImg(db);
        imgtests.moveToFirst();

        String image_URL;
        for (int i = 0; i < imgtests.getCount(); i++) {
            image_URL = imgtests.getString(9);
            DownloadImg dnl = new DownloadImg();
            dnl.execute(image_URL);
            imgtests.moveToNext();
        }

        imgAns.moveToFirst();
        for (int i = 0; i < imgAns.getCount(); i++) {
            DownloadImg dnl = new DownloadImg();
            image_URL = imgAns.getString(1);
            dnl.execute(image_URL);
            imgAns.moveToNext();
        }

        imgAns.moveToFirst();
        for (int i = 0; i < imgAns.getCount(); i++) {
            String image_URLb;
            DownloadImg dnl = new DownloadImg();
            image_URLb = imgAns.getString(2);
            dnl.execute(image_URLb);
            imgAns.moveToNext();
        }

        imgAns.moveToFirst();
        for (int i = 0; i < imgAns.getCount(); i++) {
            String image_URLc;
            DownloadImg dnl = new DownloadImg();
            image_URLc = imgAns.getString(3);
            dnl.execute(image_URLc);
            imgAns.moveToNext();
        }

        imgAns.moveToFirst();
        for (int i = 0; i < imgAns.getCount(); i++) {
            String image_URLd;
            DownloadImg dnl = new DownloadImg();
            image_URLd = imgAns.getString(4);
            dnl.execute(image_URLd);
            imgAns.moveToNext();
        }


        imgAns.close();
        imgtests.close();
        dop.close();

    }



    /**
     * Shows a non-cancelable progress dialog, downloads every stored image on a worker thread, and
     * dismisses the dialog in onPostExecute.
     */
    class DownloadImg extends AsyncTask<String,Integer,String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("Downloading ... ");
            progressDialog.setMessage("Your test is being downloaded...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String doInBackground(String...arg0) {

            // Runs on the worker thread and replaces the activity's dop and db fields with a
            // helper it closes at the end.
            dop = new DatabaseOperations(getApplicationContext());
            db = dop.getWritableDatabase();
            Cursor imgtests = dop.getQuestionsImg(db);
            Cursor imgAns = dop.getAnsImg(db);
            maxlen = imgAns.getCount() + imgtests.getCount();
            imgtests.moveToFirst();

            String image_URL;
            // Column 9 of each question row holds one image URL; the four passes below read answer
            // columns 1 to 4, so each answer row can supply four images.
            for (int i = 0; i < imgtests.getCount(); i++) {
                image_URL = imgtests.getString(9);
                trypath(image_URL);
                imgtests.moveToNext();
            }

            imgAns.moveToFirst();
            for (int i = 0; i < imgAns.getCount(); i++) {
                String image_URLa;
                image_URLa = imgAns.getString(1);
                trypath(image_URLa);
                imgAns.moveToNext();
            }

            imgAns.moveToFirst();
            for (int i = 0; i < imgAns.getCount(); i++) {
                String image_URLb;
                image_URLb = imgAns.getString(2);
                trypath(image_URLb);
                imgAns.moveToNext();
            }

            imgAns.moveToFirst();
            for (int i = 0; i < imgAns.getCount(); i++) {
                String image_URLc;
                image_URLc = imgAns.getString(3);
                trypath(image_URLc);
                imgAns.moveToNext();
            }

            imgAns.moveToFirst();
            for (int i = 0; i < imgAns.getCount(); i++) {
                String image_URLd;
                image_URLd = imgAns.getString(4);
                trypath(image_URLd);
                imgAns.moveToNext();
            }

            imgAns.close();
            imgtests.close();
            dop.close();
            // The returned string goes to onPostExecute, which only dismisses the dialog.
            return "ImageDownloaded";

        }

        protected void onProgressUpdate(Integer... x) {

        }

        protected void  onPostExecute(String x)
        {
            progressDialog.dismiss();
        }
    }


    /**
     * Saves one image into the "math" folder when the server answers HTTP 200 and no file of that
     * name exists yet. Malformed URLs and I/O errors are printed and the image is skipped. The
     * path must be at least 10 characters long, or substring throws
     * StringIndexOutOfBoundsException, which neither catch handles.
     */
    public void trypath(String path)
    {

        File new_folder = new File(Environment.getExternalStorageDirectory(),"math");
        try
        {

            URL url = new URL(path);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();
            httpURLConnection.setConnectTimeout(100);

            // Any status other than 200 skips the save without an error.
            if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // within path get the file name
                String imgname;
                // The file name is the last 10 characters, e.g. a path ending "/img/q12345.png"
                // gives "q12345.png"; two URLs that end alike map to the same file, and the first
                // one saved is kept.
                imgname = path.substring(path.length()-10);
                File img_file = new File(new_folder, imgname);
                if(img_file.exists())
                {

                }
                else {
                    // The body is fetched through a second request made by url.openStream,
                    // separate from the connection used for the status check.
                    InputStream inputstream = new BufferedInputStream(url.openStream(), 2048);
                    byte data[] = new byte[1024];

                    int count;
                    OutputStream output = new FileOutputStream(img_file);
                    // read returns -1 at end of stream; only count bytes are written because a
                    // read can fill the buffer partly.
                    while ((count = inputstream.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    inputstream.close();
                    output.close();
                }
            }
            httpURLConnection.disconnect();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

}
