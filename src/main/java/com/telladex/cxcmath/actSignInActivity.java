/*
 * Signs a student in with a Google account, saves them locally and on the server, then lets them
 * pick a country, school and graduation year, go to the buy screen, or sync test data. A
 * successful sign-in fills the name and email views and the Google id field. The other buttons
 * treat the name view as a gate: while it holds "Student Name" they only show a toast. Choosing a
 * country swaps the school spinner's list, and the three spinner listeners keep the current
 * choices in fields that the submit button reads. Server work runs through clsDatabaseOpSvr tasks,
 * and their onPostExecute overrides act once the server answers. A failed sign-in closes the app
 * after a delay.
 */
package com.telladex.cxcmath;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.telladex.cxcmath.clsDatabaseInfo.tblInfo;

public class actSignInActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Tags the sign-in request so onActivityResult can tell its answer apart from other results.
     */
    private static final int REQUEST_CODE = 100;
    private SignInButton mbtn_login;
    private Button mbtn_buy;
    private Button mbtn_pullsvrdata;
    private TextView mtxtvw_Name;
    private TextView mtxtvw_Email;
    /**
     * Requests an ID token as well as the email. firebaseAuthWithGoogle turns that token into a
     * Firebase credential, so without requestIdToken it would have no token to pass.
     */
    private GoogleSignInOptions gso;
    /**
     * Email-only options, used here just to set the scopes shown on the sign-in button; the
     * sign-in request itself is built from gso.
     */
    private GoogleSignInOptions signInOptions;
    private GoogleApiClient googleApiClient;
    DatabaseOperations dop;
    ArrayAdapter dataAdapter;
    String ctryseled;
    String schseled;
    String yearseled;
    /**
     * Google account id; it is set only on a successful sign-in, stays null until then, and is
     * sent with the school update.
     */
    String strStudentGID;
    /**
     * The activity itself, kept in a field so the anonymous listeners can hand it to
     * clsDatabaseOpSvr and DatabaseOperations.
     */
    Context ctxSignIn = this;
    Spinner mspnr_sel_country;
    Spinner mspnr_sel_school;
    Spinner mspnr_sel_gradyear;
    private SQLiteDatabase db;

    /**
     * Started only when sign-in fails. It waits 3500 ms, which outlasts the short toast shown just
     * before it, then finishes the activity and ends the whole process with System.exit.
     */
    Thread thread = new Thread() {
        @Override
        public void run() {
            try {
                Thread.sleep(3500);
                finish();
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_sign_in);


        mspnr_sel_country = (Spinner) findViewById(R.id.spnr_sel_country);
        mspnr_sel_school = (Spinner) findViewById(R.id.spnr_sel_school);
        mspnr_sel_gradyear = (Spinner) findViewById(R.id.spnr_sel_gradyear);

        mspnr_sel_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ctryseled = parent.getItemAtPosition(position).toString();
                int ctint = parent.getSelectedItemPosition();
                // Picking the "Please Select" prompt loads no school list, so the school spinner
                // keeps the list it already had.
                if (!ctryseled.equals("Please Select")) {

                    // Maps the country's position to its school array: position 1 loads SchGuyana,
                    // 2 SchTrinidad, and so on up to 9 for schBelize, so the order of the country
                    // array must match these cases. Any other position leaves dataAdapter as it
                    // was built for the previous country.
                    switch (ctint) {
                        case 1:
                            dataAdapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.SchGuyana, android.R.layout.simple_spinner_item);
                            break;
                        case 2:
                            dataAdapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.SchTrinidad, android.R.layout.simple_spinner_item);
                            break;
                        case 3:
                            dataAdapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.SchJamaica, android.R.layout.simple_spinner_item);
                            break;
                        case 4:
                            dataAdapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.SchSt_Lucia, android.R.layout.simple_spinner_item);
                            break;
                        case 5:
                            dataAdapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.SchBarbados, android.R.layout.simple_spinner_item);
                            break;
                        case 6:
                            dataAdapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.schGrenada, android.R.layout.simple_spinner_item);
                            break;
                        case 7:
                            dataAdapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.schStVincent, android.R.layout.simple_spinner_item);
                            break;
                        case 8:
                            dataAdapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.schDominica, android.R.layout.simple_spinner_item);
                            break;
                        case 9:
                            dataAdapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.schBelize, android.R.layout.simple_spinner_item);
                            break;
                        default:
                            break;
                    }
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mspnr_sel_school.setAdapter(dataAdapter);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Keeps the current school as text for the submit button's check and for the server
        // update.
        mspnr_sel_school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                schseled = parent.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Keeps the current graduation year as text for the same check and update.
        mspnr_sel_gradyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                yearseled = parent.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /*
        Controller for google sign in
         */
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed below.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        mAuth = FirebaseAuth.getInstance();
        // The listener is added in onStart and removed in onStop, so it only fires while the
        // activity is started.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                firebaseAuth.getCurrentUser();
            }
        };
        mbtn_buy = (Button) findViewById(R.id.btn_buy);
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mbtn_login = (SignInButton) findViewById(R.id.btn_Login);
        mtxtvw_Name = (TextView) findViewById(R.id.txtvw_Name);
        mtxtvw_Email = (TextView) findViewById(R.id.txtvw_Email);
        mbtn_pullsvrdata = (Button) findViewById(R.id.btn_pullsvrdata);
        mbtn_login.setSize(SignInButton.SIZE_WIDE);
        mbtn_login.setScopes(signInOptions.getScopeArray());

        mbtn_buy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Counts the student as signed out while the name view still holds exactly
                // "Student Name"; a successful sign-in overwrites that text with the account name.
                if (mtxtvw_Name.getText().equals("Student Name")) {
                    Toast.makeText(getBaseContext(),
                            "You must sign in before buy",
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(actSignInActivity.this, actBuy.class);
                    startActivity(i);
                }
            }

        });

        mbtn_pullsvrdata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mtxtvw_Name.getText().equals("Student Name")) {
                    Toast.makeText(getBaseContext(),
                            "You must sign in before you can sync the database",
                            Toast.LENGTH_SHORT).show();
                } else {
                    String strMethod = "SyncDatabase";
                    // The home screen check runs in onPostExecute, once the sync task has stored
                    // the synced rows, so the screen is not held while the server answers. A
                    // failed sync is only printed by the task, and the check still runs.
                    clsDatabaseOpSvr dbs = new clsDatabaseOpSvr(ctxSignIn) {
                        @Override
                        protected void onPostExecute(String answer) {
                            dop = new DatabaseOperations(getApplicationContext());
                            db = dop.getReadableDatabase();
                            String pCount = "Select count (*) From " + tblInfo.TBL_TEST_DESC;
                            Cursor checkdata = db.rawQuery(pCount, null);
                            checkdata.moveToFirst();
                            // count(*) comes back as text. A table with 12 rows gives "12" and
                            // opens MainActivity, while an empty table keeps the student on this
                            // screen to sync again.
                            if (!checkdata.getString(0).equals("0")) {
                                Intent intent = new Intent(actSignInActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                            // The helper and the cursor are closed whether or not MainActivity was
                            // started.
                            dop.close();
                            checkdata.close();
                        }
                    };
                    // A sync needs only the method name; the five nulls fill the argument slots,
                    // which the task takes in a fixed order.
                    dbs.execute(strMethod, null, null, null, null, null);
                }
            }
        });

        mbtn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The intent comes from the client built with gso, so the account it returns
                // carries an ID token.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                // The result arrives in onActivityResult under REQUEST_CODE.
                startActivityForResult(signInIntent, REQUEST_CODE);
            }
        });

        Button mbtnsubmitsch = (Button) findViewById(R.id.btn_submitsch);

        mbtnsubmitsch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                EditText medtxt_stuDisplayName = (EditText) findViewById(R.id.edtxt_stuDisplayName);
                final String txtStuDisplayName = medtxt_stuDisplayName.getText().toString();

                // The checks run in order: signed in first, then a non-empty display name and a
                // choice other than "Please Select" on all three spinners. The confirm dialog
                // opens only when both pass.
                if (mtxtvw_Name.getText().equals("Student Name")) {
                    Toast.makeText(getBaseContext(),
                            "You must be signed in. Tap Sign In",
                            Toast.LENGTH_SHORT).show();
                } else if (txtStuDisplayName.equals("") || ctryseled.equals("Please Select") || yearseled.equals("Please Select") || schseled.equals("Please Select")) {
                    Toast.makeText(getBaseContext(),
                            "You must set the School, Year and Display name. Try again.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only Yes sends the update; No matches no case and just closes the
                            // dialog.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    String strMethod = "UpdateNameYearSch";
                                    // Argument order is method name, display name, school,
                                    // Google id, country, year. The toast waits for the task, and
                                    // a null answer means the server did not get the update.
                                    clsDatabaseOpSvr dbs = new clsDatabaseOpSvr(ctxSignIn) {
                                        @Override
                                        protected void onPostExecute(String answer) {
                                            Toast.makeText(getBaseContext(), answer == null
                                                            ? "Your information was not updated. Try again."
                                                            : "You Information is updated.",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    };
                                    dbs.execute(strMethod, txtStuDisplayName, schseled, strStudentGID, ctryseled, yearseled);
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(actSignInActivity.this);
                    // One listener serves both buttons and tells them apart by the which value.
                    builder.setMessage("Are you sure the information is correct? You will not be able to change it!").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Shown for any connection failure that the auto-managed Google client reports.
        Toast.makeText(getApplication(), "Aww, you are not connected :(", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String strMethod = "AddUser";

        // Results with other request codes get only the super call.
        if (requestCode == REQUEST_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount account = result.getSignInAccount();

            // The views and the Google id are filled first because the local save and the AddUser
            // call below read the name and email back from those views.
            if (result.isSuccess()) {
                mtxtvw_Name.setText(account.getDisplayName());
                mtxtvw_Email.setText(account.getEmail());
                strStudentGID = account.getId();
                // Runs in the background. A failure only shows a toast and does not stop the local
                // and server saves that follow.
                firebaseAuthWithGoogle(account);
                DatabaseOperations DB = new DatabaseOperations(ctxSignIn);
                DB.fnAddStudentData(DB, mtxtvw_Name.getText().toString(), mtxtvw_Email.getText().toString(), strStudentGID);
                DB.close();
                clsDatabaseOpSvr dbs = new clsDatabaseOpSvr(ctxSignIn);
                // No onPostExecute override here, so the server's answer to AddUser is not shown.
                // The arguments are method, name, email and Google id, then nulls in the country
                // and year slots.
                dbs.execute(strMethod, mtxtvw_Name.getText().toString(), mtxtvw_Email.getText().toString(), strStudentGID, null, null);

            } else {
                Toast.makeText(getBaseContext(), "There seems to be a problem signing you in, please restart the app", Toast.LENGTH_SHORT).show();
                // Starts the delayed exit held in the thread field.
                thread.start();

            }

        }

    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the ID token is passed; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Passing the activity scopes the listener to it, so the callback is dropped once the
        // activity stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    Toast.makeText(getBaseContext(), "Authentication failed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart so the listener is attached only while the activity is started.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }
}
