/*
 * Checks the buy screen's payment routes against the stub server. The card route needs the terms
 * box and all eight FIELDS before it sends one AddPayment request with them in order. The second
 * route needs both emails and fills the remaining arguments with fixed strings, and a third button
 * opens a web link. The in-app button only logs an error until the item is marked bought; then it
 * toasts once and consumes the item.
 */
package com.telladex.cxcmath;

import android.content.Intent;
import android.widget.CheckBox;

import com.telladex.cxcmath.util.IabHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyTest extends AppTestBase {

    /**
     * The order matches the AddPayment arguments the card route sends, as the first test's
     * expected request shows.
     */
    static final int[] FIELDS = {R.id.edtxt_email, R.id.edtxt_billemail, R.id.edtxt_cardname, R.id.edtxt_cardnum,
            R.id.edtxt_csv, R.id.edtxt_fadres, R.id.edtxt_zip, R.id.edtxt_ctry};

    @Test
    public void cardNeedsTheTermsAndEveryFieldThenSendsThePayment() {
        actBuy act = Robolectric.setupActivity(actBuy.class);
        String[] values = {"ann@mail.test", "mum@mail.test", "Ann Smith", "4111111111111111", "123", "1 Bay St", "BB11000", "Barbados"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(act, FIELDS[i], values[i]);
        }
        click(act, R.id.btn_bBuy_Card);
        // Every field is filled here, yet the terms toast appears, so terms are checked before
        // fields.
        assertEquals("You must accept the terms and condition (view on website).", toast());
        ((CheckBox) act.findViewById(R.id.ckbx_tms_cond)).setChecked(true);
        type(act, R.id.edtxt_zip, "");
        click(act, R.id.btn_bBuy_Card);
        assertEquals("You must enter all of the above information", toast());
        // Neither refused click reached the server.
        assertTrue(server.requests.isEmpty());

        type(act, R.id.edtxt_zip, "BB11000");
        click(act, R.id.btn_bBuy_Card);
        assertEquals("AddPayment [ann@mail.test, mum@mail.test, Ann Smith, 4111111111111111, 123, 1 Bay St, BB11000, Barbados]",
                server.requests.get(0));
    }

    @Test
    public void payPalNeedsBothEmailsAndAmazonOpensItsLink() {
        actBuy act = Robolectric.setupActivity(actBuy.class);
        ((CheckBox) act.findViewById(R.id.ckbx_tms_cond)).setChecked(true);
        type(act, R.id.edtxt_email, "ann@mail.test");
        click(act, R.id.btn_bBuy_paypal);
        assertEquals("You must enter Student Email and Billing Email", toast());
        type(act, R.id.edtxt_billemail, "mum@mail.test");
        click(act, R.id.btn_bBuy_paypal);
        // With no card details, the other six arguments are fixed strings rather than field
        // values.
        assertEquals("AddPayment [ann@mail.test, mum@mail.test, PayingWithPayPal, PayingWithPayPal, PayPal, "
                + "PayingWithPayPal, PayPal, PayPal]", server.requests.get(0));

        click(act, R.id.btn_bBuy_amazon);
        Intent amazon = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, amazon.getAction());
        assertTrue(amazon.getDataString().startsWith("https://www.amazon.com/"));
    }

    @Test
    public void inAppBuyGrantsNothingUnpaidAndConsumesAPaidItem() {
        actBuy act = Robolectric.setupActivity(actBuy.class);
        click(act, R.id.btn_bBuy);
        assertTrue(ShadowLog.getLogsForTag("InAppBilling").get(0).msg.startsWith("Error purchasing"));
        // An unpaid purchase fails with a log line only and shows no toast.
        assertNull(toast());

        // Marks the item as bought in IabHelper, so the next purchase succeeds.
        IabHelper.markBought(actBuy.ITEM_SKU);
        click(act, R.id.btn_bBuy);
        assertEquals("You are subscribed", toast());
        ShadowToast.reset();
        click(act, R.id.btn_bBuy);
        // The paid item was consumed, so a second click grants nothing and shows no toast.
        assertNull(toast());
    }
}
