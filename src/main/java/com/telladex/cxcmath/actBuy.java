/*
 * Lets the user pay for unlocking questions in two ways. One is the in-app billing chain: onCreate
 * starts IabHelper setup, unlockQuestions launches a purchase of ITEM_SKU, a finished purchase of
 * that SKU calls consumeItem, whose inventory query hands the owned purchase to consumeAsync, and
 * a successful consume shows a toast. The other is a form: the first two payment buttons require
 * the terms checkbox, read or fill eight strings, and hand them with the method name "AddPayment"
 * to clsDbsOpSvrToo, waiting for it to finish. mHelper is shared by every step of the billing
 * chain and is released in onDestroy.
 */
package com.telladex.cxcmath;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telladex.cxcmath.util.IabHelper;
import com.telladex.cxcmath.util.IabResult;
import com.telladex.cxcmath.util.Inventory;
import com.telladex.cxcmath.util.Purchase;

import java.util.concurrent.ExecutionException;

public class actBuy extends AppCompatActivity {

    /**
     * Form fields bound once in onCreate; the card button reads all eight, while the second
     * payment button reads only the two email fields.
     */
    EditText medtxt_email;
    EditText medtxt_billemail;
    EditText medtxt_cardname;
    EditText medtxt_cardnum;
    EditText medtxt_csv;
    EditText medtxt_fadres;
    EditText medtxt_zip;
    EditText medtxt_ctry;

    /**
     * Text copied on each click; both payment handlers overwrite all eight before passing them on,
     * so no value carries over from an earlier click.
     */
    String smedtxt_email;
    String smedtxt_billemail;
    String smedtxt_cardname;
    String smedtxt_cardnum;
    String smedtxt_csv;
    String smedtxt_fadres;
    String smedtxt_zip;
    String smedtxt_ctry;

    /**
     * Name of the server operation, sent as the first task argument; both payment handlers set it
     * to "AddPayment" just before use.
     */
    String method;

    /**
     * Created in onCreate, used by the purchase, query and consume calls, and disposed then set to
     * null in onDestroy.
     */
    IabHelper mHelper;
    private ImageButton mbtn_bBuy;

    /**
     * Product id used three times: to launch the purchase, to filter finished purchases, and to
     * pick the purchase out of the inventory.
     */
    static final String ITEM_SKU = "unlockquestions";

    private static final String TAG = "InAppBilling";

    /**
     * Kept so the anonymous click listeners can pass the activity as a Context, since inside them
     * this refers to the listener.
     */
    Context ctx = this;

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Is it a failure?
            if (result.isFailure()) {
                return;
            }
        }

    };
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A failure is only logged. On success, only a purchase of ITEM_SKU starts consumeItem; a
        // purchase of any other SKU is left alone.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                return;
            } else if (purchase.getSku().equals(ITEM_SKU)) {
                consumeItem();
            }
        }
    };
    /**
     * Second step of the consume chain, passed to queryInventoryAsync by consumeItem; on failure
     * nothing is consumed and no message is shown.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                // handle error
                return;

            }
            // The purchase stored in the inventory for ITEM_SKU is consumed, and the outcome is
            // reported to mConsumeFinishedListener.
            mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU), mConsumeFinishedListener);
        }
    };

    /**
     * Last step of the chain: only a successful consume gives the user feedback; a failed one ends
     * without any message.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                Toast.makeText(getBaseContext(), "You are subscribed", Toast.LENGTH_LONG).show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_buy);

        mbtn_bBuy = (ImageButton) findViewById(R.id.btn_bBuy);

        String base64EncodePublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Setup runs asynchronously and reports through the listener below; a failure is both
        // logged and shown as a toast, while success needs no action here.
        mHelper = new IabHelper(this, base64EncodePublicKey);
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           if (!result.isSuccess()) {
                                               // Oh noes, there was a problem.
                                               Log.d(TAG, "Problem setting up In-app Billing: " + result);
                                               Toast.makeText(getBaseContext(), "Problem setting up In-app Billing", Toast.LENGTH_LONG).show();
                                           }
                                       }
                                   });

        ImageButton mbtn_bBuy_Card = (ImageButton) findViewById(R.id.btn_bBuy_Card);
        ImageButton mbtn_bBuy_paypal = (ImageButton) findViewById(R.id.btn_bBuy_paypal);
        ImageButton mbtn_bBuy_amazon = (ImageButton) findViewById(R.id.btn_bBuy_amazon);
        // Declared final so the anonymous click listeners can read it.
        final CheckBox mckbx_tms_cond = (CheckBox) findViewById(R.id.ckbx_tms_cond);

        medtxt_email = (EditText) findViewById(R.id.edtxt_email);
        medtxt_billemail = (EditText) findViewById(R.id.edtxt_billemail);
        medtxt_cardname = (EditText) findViewById(R.id.edtxt_cardname);
        medtxt_cardnum = (EditText) findViewById(R.id.edtxt_cardnum);
        medtxt_csv = (EditText) findViewById(R.id.edtxt_csv);
        medtxt_fadres = (EditText) findViewById(R.id.edtxt_fadres);
        medtxt_zip = (EditText) findViewById(R.id.edtxt_zip);
        medtxt_ctry = (EditText) findViewById(R.id.edtxt_ctry);

        mbtn_bBuy_Card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Nothing is read or sent unless the terms box is ticked; otherwise the toast in
                // the else branch explains why.
                if (mckbx_tms_cond.isChecked()) {
                    // String.valueOf turns each Editable into its current text.
                    smedtxt_email = String.valueOf(medtxt_email.getText());
                    smedtxt_billemail = String.valueOf(medtxt_billemail.getText());
                    smedtxt_cardname = String.valueOf(medtxt_cardname.getText());
                    smedtxt_cardnum = String.valueOf(medtxt_cardnum.getText());
                    smedtxt_csv = String.valueOf(medtxt_csv.getText());
                    smedtxt_fadres = String.valueOf(medtxt_fadres.getText());
                    smedtxt_zip = String.valueOf(medtxt_zip.getText());
                    smedtxt_ctry = String.valueOf(medtxt_ctry.getText());

                    method = "AddPayment";

                    // Every field must be non-empty. The test is an exact match with the empty
                    // string, so a field holding only a space, for example, passes.
                    if (smedtxt_email.equals("") || smedtxt_billemail.equals("") || smedtxt_cardname.equals("") || smedtxt_cardnum.equals("") || smedtxt_csv.equals("") || smedtxt_fadres.equals("") || smedtxt_zip.equals("") || smedtxt_ctry.equals("")) {
                        Toast.makeText(getBaseContext(), "You must enter all of the above information", Toast.LENGTH_LONG).show();

                    } else {
                        clsDbsOpSvrToo dbs = new clsDbsOpSvrToo(ctx);
                        try {
                            // Arguments are the method name and then the eight strings in form
                            // order. get() makes the click wait until the task finishes; its
                            // result is dropped, and an interruption or an error inside the task
                            // is only printed.
                            dbs.execute(method, smedtxt_email, smedtxt_billemail, smedtxt_cardname, smedtxt_cardnum, smedtxt_csv, smedtxt_fadres, smedtxt_zip, smedtxt_ctry).get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }

                }else{
                    Toast.makeText(getBaseContext(), "You must accept the terms and condition (view on website).", Toast.LENGTH_LONG).show();

                }

            }
        });

        mbtn_bBuy_paypal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mckbx_tms_cond.isChecked()) {
                    smedtxt_email = String.valueOf(medtxt_email.getText());
                    smedtxt_billemail = String.valueOf(medtxt_billemail.getText());
                    // Fixed marker strings fill the six card fields so the same nine-argument call
                    // and server method serve this payment choice; only the two emails come from
                    // the form.
                    smedtxt_cardname = String.valueOf("PayingWithPayPal");
                    smedtxt_cardnum = String.valueOf("PayingWithPayPal");
                    smedtxt_csv = String.valueOf("PayPal");
                    smedtxt_fadres = String.valueOf("PayingWithPayPal");
                    smedtxt_zip = String.valueOf("PayPal");
                    smedtxt_ctry = String.valueOf("PayPal");

                    method = "AddPayment";

                    // Only the two emails are checked, since the other six values are fixed and
                    // never empty.
                    if (smedtxt_email.equals("") || smedtxt_billemail.equals("")) {
                        Toast.makeText(getBaseContext(), "You must enter Student Email and Billing Email", Toast.LENGTH_LONG).show();

                    } else {
                        clsDbsOpSvrToo dbs = new clsDbsOpSvrToo(ctx);
                        try {
                            dbs.execute(method, smedtxt_email, smedtxt_billemail, smedtxt_cardname, smedtxt_cardnum, smedtxt_csv, smedtxt_fadres, smedtxt_zip, smedtxt_ctry).get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }

                }else{
                    Toast.makeText(getBaseContext(), "You must accept the terms and condition (view on website).", Toast.LENGTH_LONG).show();

                }
            }
        });

        mbtn_bBuy_amazon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Opens an external web page with an ACTION_VIEW intent; unlike the other two
                // buttons it needs neither the terms box nor any field.
                Uri uri = Uri.parse("https://www.amazon.com/gp/offer-listing/B01N116JSQ/ref=dp_olp_new_mbc?ie=UTF8&condition=new");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releasing the helper pairs with its creation in onCreate; the null check keeps this from
        // failing when no helper is held.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Starts the purchase flow for unlocking the questions.
    public void unlockQuestions(View view) {

        // The purchase outcome arrives at mPurchaseFinishedListener. The View argument is never
        // read, so any caller can pass a view.
        mHelper.launchPurchaseFlow(this, ITEM_SKU, 10001,
                mPurchaseFinishedListener, "mypurchasetoken");
    }

    public void consumeItem() {
        // Starts the inventory query whose listener consumes ITEM_SKU; it is called from the
        // purchase listener after a successful purchase of that SKU.
        mHelper.queryInventoryAsync(mGotInventoryListener);
    }

}
