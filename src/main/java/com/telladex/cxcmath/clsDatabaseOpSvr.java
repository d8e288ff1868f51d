package com.telladex.cxcmath;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one request to the app's server (the server_url string) and stores what it answers in the
 * local database. The first parameter is the method name, the others are its arguments, posted as
 * a1, a2, ... (null arguments are left out). The server answers a JSON array. Everything is done in
 * doInBackground, so a caller that blocks on get() then reads the stored rows. Returns the answer,
 * or null when the server could not be reached.
 */
public class clsDatabaseOpSvr extends AsyncTask<String, Void, String> {

    Context ctx;

    public clsDatabaseOpSvr(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        String method = params[0];
        String answer;
        try {
            StringBuilder form = new StringBuilder("method=").append(URLEncoder.encode(method, "UTF-8"));
            for (int i = 1; i < params.length; i++) {
                if (params[i] != null) {
                    form.append("&a").append(i).append('=').append(URLEncoder.encode(params[i], "UTF-8"));
                }
            }
            HttpURLConnection con = (HttpURLConnection) new URL(ctx.getString(R.string.server_url)).openConnection();
            con.setDoOutput(true);
            OutputStream out = con.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count;
            while ((count = in.read(data)) != -1) {
                body.write(data, 0, count);
            }
            in.close();
            con.disconnect();
            answer = body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        DatabaseOperations dop = new DatabaseOperations(ctx);
        try {
            JSONArray rows = new JSONArray(answer);
            if (method.equals("SyncDatabase")) {
                // The home screen's spinner starts with this placeholder.
                dop.fnDelTestDesc(dop);
                dop.fnAddTestDesc(dop, 0, "Select A Test");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject test = rows.getJSONObject(i);
                    dop.fnAddTestDesc(dop, test.getInt("id"), test.getString("name"));
                }
            } else if (method.equals("DownloadTest")) {
                dop.fnDelQuestions(dop);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject q = rows.getJSONObject(i);
                    dop.fnAddQuestions(dop, q.getString("question"), q.getString("a"), q.getString("b"),
                            q.getString("c"), q.getString("d"), q.getString("r"), params[3], q.getString("kind"),
                            q.getString("anskind"), q.getString("img"), q.getInt("sort"));
                }
            } else if (method.startsWith("SendMessage") || method.startsWith("SwipeMessage")) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject m = rows.getJSONObject(i);
                    if (method.endsWith("School")) {
                        dop.fnDnlMsgSch(dop, m.getString("name"), m.getString("text"), m.getString("gid"), m.getInt("id"));
                    } else {
                        dop.fnDnlMsgs(dop, m.getString("name"), m.getString("text"), m.getString("gid"), m.getInt("id"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            dop.close();
        }
        return answer;
    }
}
