package com.ValteRix.translateonscreen.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.ui.TranslateActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Work shared by the camera and capture screens: copy, share, translate and save recognised text,
 * and the text-recognition request itself.
 */
public class ControllerCamera {
    private Context context;

    private ControllerCamera(Context context) {
        this.context = context;
    }

    public static ControllerCamera getInstance(Context context) {
        return new ControllerCamera(context);
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.copied), text));
        Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    public void shareText(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setType("text/plain");
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_app) + "..."));
    }

    public void translateFull(String text) {
        Intent intent = new Intent(context, TranslateActivity.class);
        intent.putExtra("translate", text);
        context.startActivity(intent);
    }

    /**
     * Writes the text to a new .txt file under Const.PATH and tells where it went.
     */
    public void writeToFile(String text, Context context) {
        File file = new File(Const.PATH, "text_" + System.currentTimeMillis() + ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
            Toast.makeText(context, context.getString(R.string.saved) + " " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the picture to the text-recognition service at Const.getDataParam and opens screen
     * with the recognised text under extra; no text or a failed request only shows a toast.
     */
    public void recognizeText(Bitmap bitmap, final Class<?> screen, final String extra) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        String body;
        try {
            JSONObject image = new JSONObject().put("content", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            JSONObject feature = new JSONObject().put("type", "TEXT_DETECTION");
            JSONObject request = new JSONObject().put("image", image).put("features", new JSONArray().put(feature));
            body = new JSONObject().put("requests", new JSONArray().put(request)).toString();
        } catch (JSONException e) {
            return;
        }
        OkHttpUtils.postString().url(Const.getDataParam).content(body)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, context.getString(R.string.no_text), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                String text = "";
                try {
                    JSONArray annotations = new JSONObject(response).getJSONArray("responses")
                            .getJSONObject(0).optJSONArray("textAnnotations");
                    if (annotations != null) {
                        text = annotations.getJSONObject(0).getString("description").trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (text.isEmpty()) {
                    onError(null, null, id);
                } else {
                    Intent intent = new Intent(context, screen);
                    intent.putExtra(extra, text);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }
}
