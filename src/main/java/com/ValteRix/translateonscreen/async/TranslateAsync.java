/*
 * Translates one piece of text with a GET request through OkHttpUtils, to a URL made from
 * Const.TRANSLATE_GOOGLE plus target, source and text parameters. The callback shows a progress
 * dialog before the request and, on success, parses the JSON reply into textOut. In onAfter it
 * closes the dialog and, only if a non-empty translation came back, stores it as a History row
 * through HistoryHelper and shows it in the given TextView. The constructor captures every input,
 * and translate() is the single entry point.
 */
package com.ValteRix.translateonscreen.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.db.HistoryHelper;
import com.ValteRix.translateonscreen.model.History;
import com.ValteRix.translateonscreen.utils.Const;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateAsync {
    private String TAG = "TAG_Translate";
    private Context context;
    private ProgressDialog myProgressDialog;

    private String input;
    private String from;
    private String to;
    private TextView tvResult;
    /**
     * Set only in onResponse; it stays null if the request fails, and onAfter treats that like an
     * empty result.
     */
    private String textOut;

    public TranslateAsync(Context context, String input, String from, String to, TextView tvResult) {
        this.context = context;
        this.input = input;
        this.from = from;
        this.to = to;
        this.tvResult = tvResult;
    }

    /**
     * Appends &tl, &sl and &q in that order, e.g. "good day" from en to vi appends
     * &tl=vi&sl=en&q=good+day. If encoding throws, q is sent empty.
     */
    private String getUrl(String source, String from, String to) {
        String outPut = "";
        try {
            outPut = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String langFrom = "&sl=" + from;
        String langTo = "&tl=" + to;
        String word = "&q=" + outPut;
        String query = langTo + langFrom + word;

        return Const.TRANSLATE_GOOGLE + query;
    }

    /**
     * The row id is assigned by the database, because HistoryHelper.insert does not write the ID
     * column.
     */
    private void saveDatabase() {
        History history = new History(from, input, to, textOut);
        HistoryHelper.getInstance(context).insert(history);
    }

    public void translate() {
        String url = getUrl(input, from, to);
        OkHttpUtils.get().url(url)
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                        "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.139 Safari/537.36")
                .build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                myProgressDialog = ProgressDialog.show(context,
                        "", context.getResources().getString(R.string.translating), true);
                myProgressDialog.setCancelable(true);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                myProgressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                textOut = getTranslate(response);
            }

            @Override
            public void onAfter(int id) {
                myProgressDialog.dismiss();
                // textOut is null after an error and empty when the reply has no sentences; in
                // both cases nothing is saved and the TextView keeps its previous text.
                if (!TextUtils.isEmpty(textOut)) {
                    saveDatabase();
                    tvResult.setText(textOut);
                }
                super.onAfter(id);
            }
        });
    }

    /**
     * Joins the trans field of each element of the sentences array, putting a newline before each
     * one, so any non-empty result starts with "\n"; e.g. sentences [{trans:"Hello."},{trans:"How
     * are you?"}] gives "\nHello.\nHow are you?". Elements without trans are skipped, and JSON
     * that fails to parse gives "".
     */
    private String getTranslate(String response) {
        String result = "";
        if (TextUtils.isEmpty(response) || response.equals("")) {
            return result;
        }

        try {
            JSONObject json = new JSONObject(response);

            if (json.has("sentences")) {
                JSONArray jsonArray = json.getJSONArray("sentences");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("trans")) {
                        result += "\n" + jsonObject.getString("trans");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }
}
