/*
 * Manages the app's local SQLite store: it creates six tables on first open and offers insert,
 * delete, query and update helpers for students, chat messages, questions and test descriptions.
 * Write helpers open a writable database from the helper instance passed in, not from this object.
 * Read helpers take an already opened SQLiteDatabase and return a Cursor that the caller must
 * iterate and close. Questions are inserted with a sort key, read back by that key, and later have
 * their counters set per row or cleared through the autoincrement clm_keyid.
 */
package com.telladex.cxcmath;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telladex.cxcmath.clsDatabaseInfo.tblInfo;

public class DatabaseOperations extends SQLiteOpenHelper
{
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on databases
     * created at a lower version.
     */
    public static final int database_version = 1;

    /**
     * Tables have no primary key or uniqueness constraint, so inserting the same student or
     * message twice stores two rows.
     */
    public String CREATE_TBL_STUDENT_QRY = "CREATE TABLE tbl_student_info( clm_student_name TEXT,"
            + "clm_student_email TEXT,clm_student_gid TEXT);";

    /**
     * clm_lastmsgid is the ordering key used when reading global chat back.
     */
    public String CREATE_TBL_CHATG_QRY = "CREATE TABLE tbl_global_chat( clm_student_name_chat TEXT,"
            + "clm_student_message_chat TEXT,clm_lastmsgid INT,"
            + "clm_student_gid_chat TEXT);";

    public String CREATE_TBL_CHATC_QRY = "CREATE TABLE tbl_school_chat( clm_stu_name_chat_sch TEXT,"
            + "clm_stu_msg_chat_sch TEXT,clm_lastmsgid_sch INT,"
            + "clm_stu_gid_chat_sch TEXT);";
    /**
     * clm_keyid is assigned by SQLite on insert and is the key that getTries and
     * fnTestUdateStudentTries match on.
     */
    public String CREATE_TBL_QUESTION_QRY = "CREATE TABLE tbl_questions( clm_keyid INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "clm_question TEXT,clm_ans_a TEXT,"
            + "clm_ans_b TEXT,clm_ans_c TEXT,"
            + "clm_ans_d TEXT,clm_ans_r TEXT,"
            + "clm_txtimg TEXT,clm_txtimg_ans TEXT,"
            + "clm_img_url TEXT,clm_svr_ques_id INT,"
            + "clm_tries INT,clm_qsort INT,clm_count_correct INT);";

    public String CREATE_TBL_TEST_DESC_QRY = "CREATE TABLE tbl_test_desc( clm_recordid INT,"
            + "clm_test_name TEXT);";

    /**
     * This table is created here, but no helper below reads or writes it.
     */
    public String CREATE_TBL_TEST_SUMMARY_QRY = "CREATE TABLE tbl_test_sumry( clm_sum_cor INT,"
            + "clm_sum_wrong INT,clm_sum_skp INT,"
            + "tbl_avg_tries INT,clm_pct_cor INT);";


    public DatabaseOperations(Context context)
    {
        super(context, tblInfo.DATABASE_NAME,null, database_version);
    }

    /**
     * Runs only when the database file does not yet exist, creating all six tables in a single
     * pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {db.execSQL(CREATE_TBL_QUESTION_QRY);db.execSQL(CREATE_TBL_STUDENT_QRY); db.execSQL(CREATE_TBL_TEST_DESC_QRY);db.execSQL(CREATE_TBL_TEST_SUMMARY_QRY); db.execSQL(CREATE_TBL_CHATG_QRY); db.execSQL(CREATE_TBL_CHATC_QRY);}

    /**
     * No migration runs here, so a version bump leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {    }

    /**
     * String.valueOf turns a null String argument into the text "null" rather than SQL NULL; the
     * same applies in every insert helper below.
     */
    public long fnAddStudentData(DatabaseOperations dop, String usrName, String usrEmail,String usrGID)
    {
        SQLiteDatabase SQDB = dop.getWritableDatabase();
        ContentValues usr_cv = new ContentValues();
        usr_cv.put("clm_student_email",String.valueOf(usrEmail));
        usr_cv.put("clm_student_gid",String.valueOf(usrGID));
        usr_cv.put("clm_student_name",String.valueOf(usrName));
        // Returns the new row ID, or throws SQLException if the insert fails.
        return SQDB.insertOrThrow("tbl_student_info", null,usr_cv);
    }


    public long fnDnlMsgs(DatabaseOperations dop, String usrName, String usrMessage,String usrGID, Integer chatmsgid)
    {
        SQLiteDatabase SQDB = dop.getWritableDatabase();
        ContentValues usr_cv = new ContentValues();
        usr_cv.put("clm_student_gid_chat",String.valueOf(usrGID));
        usr_cv.put("clm_student_name_chat",String.valueOf(usrName));
        usr_cv.put("clm_student_message_chat",String.valueOf(usrMessage));
        // intValue() throws NullPointerException when chatmsgid is null, before any insert is
        // attempted.
        usr_cv.put("clm_lastmsgid", chatmsgid.intValue());
        return SQDB.insertOrThrow("tbl_global_chat", null,usr_cv);
    }

    public long fnDnlMsgSch(DatabaseOperations dop, String usrName, String usrMessage,String usrGID, Integer chatmsgid)
    {
        SQLiteDatabase SQDB = dop.getWritableDatabase();
        ContentValues usr_cv = new ContentValues();
        usr_cv.put("clm_stu_gid_chat_sch",String.valueOf(usrGID));
        usr_cv.put("clm_stu_name_chat_sch",String.valueOf(usrName));
        usr_cv.put("clm_stu_msg_chat_sch",String.valueOf(usrMessage));
        usr_cv.put("clm_lastmsgid_sch", chatmsgid.intValue());
        return SQDB.insertOrThrow("tbl_school_chat", null,usr_cv);
    }

    public long fnAddTestDesc(DatabaseOperations dop, int recid, String Testname)
    {
        SQLiteDatabase SQDB = dop.getWritableDatabase();
        ContentValues usr_cv = new ContentValues();
        usr_cv.put("clm_recordid",recid);
        usr_cv.put("clm_test_name",String.valueOf(Testname));
        // Unlike the other inserts, this one uses insert, which returns -1 on failure instead of
        // throwing.
        return SQDB.insert("tbl_test_desc", null,usr_cv);

    }

    public void fnDelTestDesc(DatabaseOperations dop)
    {
        // A null where clause deletes every row in the table.
        dop.getWritableDatabase().delete("tbl_test_desc",null,null);
    }


    public void fnDelQuestions(DatabaseOperations dop)
    {
        dop.getWritableDatabase().delete("tbl_questions",null,null);
    }


    public long fnAddQuestions(DatabaseOperations dop, String strQuestion, String strAnswerA,String strAnswerB,
                               String strAnswerC,String strAnswerD,String strAnswerR,String usrGID, String sTxtImg,
                               String sTxtImgA, String strimgurl,Integer sort)
    {
        SQLiteDatabase SQDB = dop.getWritableDatabase();
        ContentValues usr_cv = new ContentValues();
        usr_cv.put("clm_question",String.valueOf(strQuestion));
        usr_cv.put("clm_ans_a",String.valueOf(strAnswerA));
        usr_cv.put("clm_ans_b",String.valueOf(strAnswerB));
        usr_cv.put("clm_ans_c",String.valueOf(strAnswerC));
        usr_cv.put("clm_ans_d",String.valueOf(strAnswerD));
        usr_cv.put("clm_ans_r",String.valueOf(strAnswerR));
        usr_cv.put("clm_txtimg", String.valueOf(sTxtImg));
        usr_cv.put("clm_txtimg_ans", String.valueOf(sTxtImgA));
        usr_cv.put("clm_img_url", String.valueOf(strimgurl));
        // clm_tries, clm_count_correct and clm_svr_ques_id are not set by this insert, so they
        // stay NULL until they are updated.
        usr_cv.put("clm_qsort", sort.intValue());


        return SQDB.insertOrThrow("tbl_questions", null,usr_cv);
    }

    /**
     * Returns every stored student row, in no specified order.
     */
    public Cursor getStudentInfo(SQLiteDatabase db)
    {
        String[] columns = {"clm_student_name","clm_student_email","clm_student_gid"};
        return db.query("tbl_student_info",columns,null,null,null,null,null);
    }

    public Cursor getMessageGlobal(SQLiteDatabase db)
    {
        String[] columns = {"clm_student_gid_chat","clm_student_name_chat",
                "clm_student_message_chat","clm_lastmsgid"};
        // Rows come back newest-ID first; for example, IDs 2, 7 and 5 are returned as 7, 5, 2.
        return db.query("tbl_global_chat",columns,null,null,null,null,
                "clm_lastmsgid DESC");
    }

    public Cursor getMessageSchool(SQLiteDatabase db)
    {
        String[] columns = {"clm_stu_gid_chat_sch","clm_stu_name_chat_sch",
                "clm_stu_msg_chat_sch","clm_lastmsgid_sch"};
        // Same descending order as global chat, keyed on the school table's own message ID column.
        return db.query("tbl_school_chat",columns,null,null,null,null,
                "clm_lastmsgid_sch DESC");
    }

    /**
     * The column order here fixes the cursor indexes that callers read, so adding or reordering
     * entries shifts them.
     */
    public Cursor getQuestions(SQLiteDatabase db)
    {
        String[] columns = {
                "clm_question",
                "clm_ans_a",
                "clm_ans_b",
                "clm_ans_c",
                "clm_ans_d",
                "clm_ans_r",
                "clm_keyid",
                "clm_tries",
                "clm_txtimg",
                "clm_img_url",
                "clm_txtimg_ans",
                "clm_qsort"
        };
        // A higher clm_qsort comes first; for example, sort values 1, 3 and 2 are returned as 3,
        // 2, 1.
        return db.query("tbl_questions",columns,null,null,null,null,"clm_qsort DESC");
    }

    public Cursor getQuestionsImg(SQLiteDatabase db)
    {
        // Bound to the ? placeholder, so only rows whose column text equals "Image" exactly, case
        // included, match.
        String[] WhereCls= {"Image"};
        String[] columns = {
                "clm_question",
                "clm_ans_a",
                "clm_ans_b",
                "clm_ans_c",
                "clm_ans_d",
                "clm_ans_r",
                "clm_keyid",
                "clm_tries",
                "clm_txtimg",
                "clm_img_url"

        };
        // Filters on the question's text/image marker; no order is specified.
        return db.query("tbl_questions",columns,"clm_txtimg=?",WhereCls,null,null,null);
    }

    public Cursor getAnsImg(SQLiteDatabase db)
    {
        String[] WhereCls= {"Image"};
        String[] columns = {
                "clm_question",
                "clm_ans_a",
                "clm_ans_b",
                "clm_ans_c",
                "clm_ans_d",
                "clm_ans_r",
                "clm_keyid",
                "clm_tries",
                "clm_txtimg",
                "clm_img_url"

        };
        // Same columns as getQuestionsImg, but it filters on the answer's marker column instead.
        return db.query("tbl_questions",columns,"clm_txtimg_ans=?",WhereCls,null,null,null);
    }

    public Cursor getTries(SQLiteDatabase db, int pos)
    {
        String[] columns = {"clm_tries","clm_count_correct"};
        String[] WhereCls={String.valueOf(pos)};
        // pos is compared with the autoincrement key, not with a cursor position, so it must be a
        // clm_keyid value.
        return db.query("tbl_questions",columns,"clm_keyid=?",WhereCls,null,null,null);
    }

    public Cursor fngetTestDesc(SQLiteDatabase db)
    {
        String[] columns = {"clm_recordid","clm_test_name"};
        return db.query("tbl_test_desc",columns,null,null,null,null,null);
    }


    // "reset" clears the counters of every question; otherwise only the question with key recid is updated
    public void fnTestUdateStudentTries(DatabaseOperations dop, int cntCor, int tries,int recid, String method)
    {
        // The comparison below puts "reset" first, so a null method falls through to the per-row
        // branch instead of throwing.
        SQLiteDatabase SQDB = dop.getWritableDatabase();
        ContentValues usr_cv = new ContentValues();
        if ("reset".equals(method))
        {
            usr_cv.put("clm_count_correct",0);
            usr_cv.put("clm_tries",0);
            // With a null where clause, both counters are cleared on every question row, and
            // cntCor, tries and recid are ignored.
            SQDB.update("tbl_questions",usr_cv,null,null);
        }
        else
        {
            usr_cv.put("clm_count_correct", cntCor);
            usr_cv.put("clm_tries", tries);
            String[] WhereCls = {String.valueOf(recid)};
            // If recid matches no clm_keyid, nothing is updated and no error is raised.
            SQDB.update("tbl_questions", usr_cv,"clm_keyid=?",WhereCls);
        }


    }

}
