/*
 * Holds one chat entry as two mutable strings; the constructor assigns both through the setters,
 * and nothing here rejects null or empty values.
 */
package com.telladex.cxcmath;

/**
 * A single chat message: the sender's name and the message text.
 */

public class ChatMessagesGlobal {

    private String mCstuName;
    private String mCstuMsg;

    public ChatMessagesGlobal(String stuN, String stuM) {
        setmCstuName(stuN);
        setmCstuMsg(stuM);
    }


    public String getmCstuName() {
        return mCstuName;
    }

    public void setmCstuName(String mCstuName) {
        this.mCstuName = mCstuName;
    }

    public String getmCstuMsg() {
        return mCstuMsg;
    }

    public void setmCstuMsg(String mCstuMsg) {
        this.mCstuMsg = mCstuMsg;
    }


}
