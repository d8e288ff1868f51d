package com.telladex.cxcmath;

import android.content.Context;

/**
 * The buy screen's server task: the same request as clsDatabaseOpSvr, used for "AddPayment" with
 * its eight arguments.
 */
public class clsDbsOpSvrToo extends clsDatabaseOpSvr {

    public clsDbsOpSvrToo(Context ctx) {
        super(ctx);
    }
}
