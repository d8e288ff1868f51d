/*
 * Holds the names used by the local SQLite database code as string constants on the nested
 * tblInfo: the database name, the table names and the column names. Other classes join these into
 * raw SQL, as the results and sign-in screens do. Each value must therefore be a valid SQL
 * identifier, and changing one changes every query built from it.
 */
package com.telladex.cxcmath;

import android.provider.BaseColumns;

/*
tblInfo defines all the columns in the database and related tables
 */
public class clsDatabaseInfo {

    /**
     * Implementing BaseColumns adds the standard _ID and _COUNT names. Being abstract and holding
     * only constants, it is used through static references and cannot be instantiated directly.
     */
    public static abstract class tblInfo implements BaseColumns {

        public static final String DATABASE_NAME = "db_student_info";

        /*
        Table names
         */
        public static final String TBL_QUESTIONS = "tbl_questions";     // Stores all the questions
        /**
         * The sign-in sync treats a non-empty table here as a finished sync and opens the main
         * screen.
         */
        public static final String TBL_TEST_DESC = "tbl_test_desc";     // Stores the test descriptions
        public static final String TBL_TEST_SUMMARY = "tbl_test_sumry";   // Stores the summary of the test
        public static final String TBL_STUDENTS = "tbl_student_info";     // Stores the student information
        public static final String TBL_GLOBALCHAT = "tbl_global_chat";    // Stores student chat comments
        public static final String TBL_SCHOOLCHAT = "tbl_school_chat";    // Stores student chat comments

        /*
        Column names for the database
         */
        public static final String QUESTION = "clm_question";
        public static final String QUES_KEYID = "clm_keyid";
        public static final String QUESORDER = "clm_qsort";
        public static final String ANSWER_A = "clm_ans_a";
        public static final String ANSWER_B = "clm_ans_b";
        public static final String ANSWER_C = "clm_ans_c";
        public static final String ANSWER_D = "clm_ans_d";
        public static final String ANSWER_R = "clm_ans_r";
        public static final String TXTIMG = "clm_txtimg";
        public static final String TXTIMGANS = "clm_txtimg_ans";
        public static final String TD_RECORDID = "clm_recordid";
        public static final String SUM_CORRECT = "clm_sum_cor";
        public static final String SUM_WRONG = "clm_sum_wrong";
        public static final String SUM_SKIPPED = "clm_sum_skp";
        public static final String STUDENT_NAME = "clm_student_name";
        public static final String STUDENT_EMAIL = "clm_student_email";
        public static final String STUDENT_GID = "clm_student_gid";
        public static final String TEST_NAME = "clm_test_name";
        public static final String PCT_CORRECT = "clm_pct_cor";
        /**
         * In TBL_QUESTIONS this holds 1 for a correct question and 0 for a wrong one; the results
         * screen counts each value.
         */
        public static final String CNT_CORRECT = "clm_count_correct";
        public static final String CHAT_MSG_ID = "clm_lastmsgid";
        public static final String CHAT_MSG_IDC = "clm_lastmsgid_sch";
        public static final String CHATG_STUDENT_NAME = "clm_student_name_chat";
        public static final String CHATC_STUDENT_NAME = "clm_stu_name_chat_sch";
        public static final String CHATG_STUDENT_MESSAGE = "clm_student_message_chat";
        public static final String CHATC_STUDENT_MESSAGE = "clm_stu_msg_chat_sch";
        public static final String CHATG_STUDENT_GID = "clm_student_gid_chat";
        public static final String CHATC_STUDENT_GID = "clm_stu_gid_chat_sch";
        public static final String AVG_TRIES = "tbl_avg_tries";
        public static final String SVR_QUES_ID = "clm_svr_ques_id";
        /**
         * The results screen averages this only over rows where it is above 0.
         */
        public static final String TRIES = "clm_tries";
        public static final String IMG_URL = "clm_img_url";



    }
}
