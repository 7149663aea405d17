/*
 * Plays text aloud as speech audio streamed from the Google Translate text-to-speech service,
 * while a cancelable progress dialog is shown. onPreExecute opens the dialog on the UI thread.
 * doInBackground builds the request URL, then prepares and starts a MediaPlayer. onPostExecute
 * closes the dialog and shows a network toast if the background step set the failed flag.
 */
package com.ValteRix.translateonscreen.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ValteRix.translateonscreen.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SpeechAsync extends AsyncTask<Void, Void, Void> {
    private ProgressDialog myProgressDialog;

    private Context context;
    private String input;
    private String lang;
    /**
     * Set only on the background thread when preparing playback throws IOException, and read
     * afterwards in onPostExecute on the UI thread.
     */
    private boolean failed;

    public SpeechAsync(Context context, String input, String lang) {
        this.context = context;
        this.input = input;
        this.lang = lang;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        myProgressDialog = ProgressDialog.show(context,
                "", context.getResources().getString(R.string.initializing), true);
        myProgressDialog.setCancelable(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        textToSpeech(input, lang);
        return null;
    }

    /**
     * dest is a language code sent as the tl parameter; the text is UTF-8 URL-encoded into q, e.g.
     * "hi there" with "en" appends &q=hi+there&tl=en to the base URL.
     */
    private void textToSpeech(String source, String dest) {
        String outPut = "";
        try {
            outPut = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        String uriOut;
        String lan = "&tl=" + dest;
        String word = "&q=" + outPut;
        String baseURL = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100" + "&client=tw-ob";
        uriOut = baseURL + word + lan;

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(uriOut);
            // The player is released when playback ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare() is synchronous, so this background thread blocks while the audio is
            // fetched; start() returns at once and playback goes on after the task has finished.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // A player that failed to prepare never reaches completion, so it is released here.
            mediaPlayer.release();
            failed = true;
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The dialog is cancelable, so the user may already have dismissed it.
        if (myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        if (failed) {
            Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }
}
