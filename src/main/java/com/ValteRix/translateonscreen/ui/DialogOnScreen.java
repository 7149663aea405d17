/*
 * Shows a translation screen that takes its input text from a shared plain-text intent or a
 * "translate" extra, lets the user pick source and target languages, and displays the result with
 * actions to speak, copy, share, dictate or pick a file. The chosen languages live in two Language
 * objects, cLang and cLangR, which onLoad rebuilds from shared preferences on create and on every
 * resume, and which onSave writes back on every pause. Translation calls TranslateAsync directly
 * when Const reports the Firebase setup as ready; otherwise fetchCallback first fetches remote
 * config and then translates. A Google banner ad is requested, and a Facebook banner is loaded
 * into a separate container only when that request fails. Window size and back-button handling
 * both depend on a "status" flag read from Draw_Prefrences.
 */
package com.ValteRix.translateonscreen.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.async.SpeechAsync;
import com.ValteRix.translateonscreen.async.TranslateAsync;
import com.ValteRix.translateonscreen.model.LangConstants;
import com.ValteRix.translateonscreen.model.Language;
import com.ValteRix.translateonscreen.pref.Draw_Prefrences;
import com.ValteRix.translateonscreen.pref.Draw_Prefrences2;
import com.ValteRix.translateonscreen.utils.Const;
import com.ValteRix.translateonscreen.utils.KeyboardUtils;
import com.ValteRix.translateonscreen.utils.MyApplication;
import com.ValteRix.translateonscreen.utils.Utils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Registers itself as the click listener of each toolbar icon and as the editor-action listener of
 * etSource, so onClick and onEditorAction handle every user action.
 */
public class DialogOnScreen extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * cLang is the source language and cLangR the target language. Both stay null until onLoad
     * runs, and onLoad replaces them with new objects on every resume. The spinner listeners and
     * swapLang change them in place.
     */
    private Language cLang, cLangR;
    private ImageView ivFlag, ivFlagR;
    private TextView tvLang, tvLangR;
    private ImageView ivSwap;
    private ImageView ivCopy;
    private ImageView ivShare;
    private ImageView ivClear;
    private ImageView ivSpeak, ivVolume;
    private ImageView ivRun, ivCamera, ivFile;
    private TextView tvResult;
    private EditText etSource;

    private View vResult;
    private RelativeLayout view;

    private MaterialSpinner spSource;
    private MaterialSpinner spResult;

    /**
     * arrLang, arrCode and arrFlag are parallel arrays taken from LangConstants that share
     * indexes. The R arrays are copies without index 0, so spResult position p matches
     * LangConstants index p + 1.
     */
    private String[] arrLang, arrCode, arrLangR, arrCodeR;
    private int[] arrFlag, arrFlagR;

    /**
     * Holds the text passed in by the launching intent. It is null when neither the shared text
     * nor the extra supplies any.
     */
    private String translate;
    /**
     * Request code that onActivityResult matches to recognise results from the speech recognizer.
     */
    private final int REQUEST_SPEECH = 1;

    //Ads
    LinearLayout adContainer;
    com.google.android.gms.ads.AdView mAdView;
    AdView adView;
    long currentTimeMilis,lastTimeMillis;

    @Override
    public void onDestroy() {
        // adView is created only when the Google banner fails to load, so it can still be null
        // here.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_translate_activity);

        // The offline dialog only informs the user. onCreate goes on to build the whole screen
        // even without a connection.
        if (!isInternetConnection()) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.warning))
                    .content(getString(R.string.no_internet))
                    .positiveText(getString(R.string.ok))
                    .show();
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A share counts only when its MIME type is exactly text/plain; a send with any other type
        // leaves translate null. Any other action reads the "translate" extra instead.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                translate = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
        } else
            translate = getIntent().getStringExtra("translate");

        // initView must run before initData, because initData's listeners and onLoad use the views
        // it looks up.
        initView();
        initData();
    }

    private void initView() {
        adContainer = findViewById(R.id.banner_container1);

        // The completion listener is empty, so the banner request below is made without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Fallback chain: if the Google banner loads, the Facebook container is hidden. If it
        // fails, a Facebook banner is built, added to the container and loaded, and once that
        // loads the Google view is hidden.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A new Facebook AdView is built each time the Google load fails, and the field
                // keeps the latest one so onDestroy can release it.
                adView = new AdView(DialogOnScreen.this, DialogOnScreen.this.getResources().getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                adView.loadAd();
            }
        });
        spSource = findViewById(R.id.spSource);
        spResult = findViewById(R.id.spResult);
        view = findViewById(R.id.view);

        ivFlag = findViewById(R.id.ivFlag);
        tvLang = findViewById(R.id.tvLang);

        ivFlagR = findViewById(R.id.ivFlagR);
        tvLangR = findViewById(R.id.tvLangR);

        ivSwap = findViewById(R.id.ivSwap);
        ivSwap.setOnClickListener(this);

        etSource = findViewById(R.id.etSource);
        etSource.setOnEditorActionListener(this);

        ivClear = findViewById(R.id.ivClear);
        ivClear.setOnClickListener(this);

        ivSpeak = findViewById(R.id.ivSpeak);
        ivSpeak.setOnClickListener(this);

        ivRun = findViewById(R.id.ivRun);
        ivRun.setOnClickListener(this);

        ivCamera = findViewById(R.id.ivCamera);
        ivCamera.setOnClickListener(this);

        ivFile = findViewById(R.id.ivFile);
        ivFile.setOnClickListener(this);

        vResult = findViewById(R.id.vResult);
        // INVISIBLE keeps the result panel's space in the layout until a translation sets it to
        // VISIBLE.
        vResult.setVisibility(View.INVISIBLE);
        tvResult = findViewById(R.id.tvResult);

        ivVolume = findViewById(R.id.ivVolume);
        ivVolume.setOnClickListener(this);

        ivCopy = findViewById(R.id.ivCopy);
        ivCopy.setOnClickListener(this);

        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
    }

    private void initData() {
        arrLang = LangConstants.arrLang;
        arrCode = LangConstants.arrCode;
        arrFlag = LangConstants.arrFlag;
        // The target lists drop the first LangConstants entry, so the target spinner never offers
        // it. For example, if arrLang has 100 entries, arrLangR has 99, and spResult position 0 is
        // arrLang[1].
        arrLangR = Arrays.copyOfRange(LangConstants.arrLang, 1, LangConstants.arrLang.length);
        arrCodeR = Arrays.copyOfRange(LangConstants.arrCode, 1, LangConstants.arrCode.length);
        arrFlagR = Arrays.copyOfRange(LangConstants.arrFlag, 1, LangConstants.arrFlag.length);

        spSource.setItems(arrLang);
        spResult.setItems(arrLangR);

        spSource.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Updates the current cLang in place, then setLang brings the spinner, flag and
                // label back in line with it.
                cLang.setCode(arrCode[position]);
                cLang.setLang(arrLang[position]);
                cLang.setFlag(arrFlag[position]);
                setLang();
            }
        });
        spResult.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                cLangR.setFlag(arrFlagR[position]);
                cLangR.setLang(arrLangR[position]);
                cLangR.setCode(arrCodeR[position]);
                setLangR();
            }
        });

        // onLoad looks names up in the arrays filled above, so it has to run after them.
        onLoad();

        // The keyboard listener is registered only when text came in with the intent. That text is
        // placed in the input and translated at once, without waiting for the user.
        if (!TextUtils.isEmpty(translate) && !translate.equals("")) {
            KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
                @Override
                public void onToggleSoftKeyboard(boolean isVisible) {
                    setVisibleBottom(isVisible);
                }
            });
            etSource.setText(translate);
            translate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSwap:
                swapLang();
                break;
            // Empties the input, then returns the current result text to the caller under the key
            // Intent.ACTION_SEND with RESULT_OK and closes the screen. clear touches only
            // etSource, so tvResult still holds the text being returned.
            case R.id.ivClear:
                clear();
                Intent intent = new Intent();
                intent.putExtra(Intent.ACTION_SEND, tvResult.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ivRun:
                translate();
                break;
            case R.id.ivVolume:
                speech();
                break;
            case R.id.ivCopy:
                copyText();
                break;
            case R.id.ivShare:
                share();
                break;
            case R.id.ivSpeak:
                speakToText();
                break;
            case R.id.ivFile:
                pickFile();
                break;
        }
    }

    private void swapLang() {
        // Nothing happens until both languages are loaded, or while the source is "Auto Detect",
        // the default source name. This keeps that name from being moved into the target language.
        if (cLang == null || cLangR == null || cLang.getLang().equals("Auto Detect")) {
            return;
        }

        // Keeps the source fields before they are overwritten. Without this copy, both sides would
        // end up as the target language.
        String code = cLang.getCode();
        String lang = cLang.getLang();
        int flag = cLang.getFlag();

        cLang.setCode(cLangR.getCode());
        cLang.setLang(cLangR.getLang());
        cLang.setFlag(cLangR.getFlag());

        cLangR.setCode(code);
        cLangR.setLang(lang);
        cLangR.setFlag(flag);

        setLang();
        setLangR();
    }

    private void setLang() {
        // Finds the spinner index by display name, so the name must appear in arrLang exactly as
        // stored.
        int index = Arrays.asList(arrLang).indexOf(cLang.getLang());
        spSource.setSelectedIndex(index);
        ivFlag.setImageResource(cLang.getFlag());
        tvLang.setText(cLang.getLang());
    }

    private void setLangR() {
        int index = Arrays.asList(arrLangR).indexOf(cLangR.getLang());
        spResult.setSelectedIndex(index);
        ivFlagR.setImageResource(cLangR.getFlag());
        tvLangR.setText(cLangR.getLang());
    }

    private void clear() {
        etSource.setText("");

    }

    private void speakToText() {
        // STT
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Passes the source language code both as the recognition language and as the language
        // preference, so dictation follows the source spinner.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, cLang.getCode());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, cLang.getCode());

        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the speech-recognition intent.
            Toast.makeText(this, "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
        }
    }

    public void translate() {
        hideKeyboard();
        // The keyboard is hidden before this check, so whitespace-only input still closes the
        // keyboard, then returns. Input "  hi " is sent as "hi".
        String q = etSource.getText().toString().trim();
        if (q.equals("")) {
            return;
        }
        // The result panel becomes visible right after the request starts. TranslateAsync is given
        // tvResult to write the translation into.
        if (Const.checkFirebaseSuccessful()) {
            new TranslateAsync(this, q, cLang.getCode(), cLangR.getCode(), tvResult).translate();
            vResult.setVisibility(View.VISIBLE);
        } else {
            fetchCallback(this, q);
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                // With no focused view, the root layout's window token is used instead. Any
                // exception is printed and swallowed, so a failure to hide the keyboard never
                // stops a translation.
                imm.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void speech() {
        String text = tvResult.getText().toString().trim();
        if (text.equals("")) {
            return;
        }
        // Speaks the result text in the target language; an empty or whitespace-only result is
        // skipped.
        new SpeechAsync(this, text, cLangR.getCode()).execute();
    }

    private void copyText() {
        String text = tvResult.getText().toString().trim();
        if (text.equals("")) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the same "copied" string that the toast shows.
        ClipData clipData = ClipData.newPlainText(getString(R.string.copied), text);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    public void fetchCallback(Activity activity, String query) {
        // 3600 is the cache expiry in seconds (one hour). The callback is bound to activity, so it
        // is dropped if that activity stops. On failure the network message is shown and no retry
        // is made.
        MyApplication.mFirebaseRemoteConfig.fetch(3600).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activates the fetched values first so that the getString call below reads
                    // the new TRANSLATE_GOOGLE value. Both Const fields are static, so every
                    // screen that reads Const sees these values.
                    MyApplication.mFirebaseRemoteConfig.activateFetched();

                    Const.TRANSLATE_GOOGLE = MyApplication.mFirebaseRemoteConfig.getString("TRANSLATE_GOOGLE");
                    Const.getDataParam = "https://vision.googleapis.com/v1/images:annotate?key=YOUR_API_KEY";
                    Log.i("SimpletransFragment", Const.TRANSLATE_GOOGLE);

                    // The codes are read when the callback runs, not when the fetch starts, so a
                    // language change made during the fetch is used.
                    String sl = cLang.getCode();
                    String tl = cLangR.getCode();
                    new TranslateAsync(DialogOnScreen.this, query, sl, tl, tvResult).translate();
                    vResult.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(DialogOnScreen.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void share() {
        // An empty result is shared as well. The chooser title is the share_app string followed by
        // "...".
        String text = tvResult.getText().toString().trim();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app) + "..."));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only speech results are handled here. The first hypothesis replaces the input text but
        // is not translated until the user asks for it.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SPEECH) {
            if (null != data) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                etSource.setText(result.get(0));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds both languages from preferences on every resume, using the values onSave wrote
        // at the last pause.
        onLoad();
    }

    private void onLoad() {
        // Uses the same preferences file as onSave. With nothing stored, the defaults are "Auto
        // Detect" for the source and "English" for the target.
        SharedPreferences settings = getSharedPreferences("sample.translator.simple.settings", Context.MODE_PRIVATE);
        String nameLang = settings.getString("lang", "Auto Detect");
        // The code and flag come from the same index as the matched name. The target name is
        // looked up in arrLangR, so it must be a name in that shortened list.
        int index = Arrays.asList(arrLang).indexOf(nameLang);
        String code = arrCode[index];
        int flag = arrFlag[index];
        cLang = new Language(nameLang, code, flag);

        String nameLangR = settings.getString("langR", "English");
        int indexR = Arrays.asList(arrLangR).indexOf(nameLangR);
        String codeR = arrCodeR[indexR];
        int flagR = arrFlagR[indexR];
        cLangR = new Language(nameLangR, codeR, flagR);

        setLang();
        setLangR();
    }

    @Override
    public void onPause() {
        super.onPause();
        onSave();
    }

    private void onSave() {
        SharedPreferences settings = getSharedPreferences("sample.translator.simple.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in the file before the two names are written, so afterwards the file
        // holds only lang and langR. commit writes synchronously, so it finishes before onPause
        // returns.
        editor.clear();
        editor.putString("lang", cLang.getLang());
        editor.putString("langR", cLangR.getLang());
        editor.commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action translates. Returning false lets the editor go on with its
        // default handling of the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            translate();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    private void pickFile() {
        new MaterialDialog.Builder(this)
                .title(R.string.pick_file)
                .iconRes(R.mipmap.ic_launcher)
                .items(R.array.arr_pick_file)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Only the first list item calls callFileDevice; any other item just
                        // closes the dialog.
                        if (which == 0)
                            callFileDevice();
                    }
                })
                .show();
    }

    private void callFileDevice() {
        // When the storage-read permission is granted, the shown code only checks connectivity and
        // shows the network toast when offline. Otherwise it asks for the permission with request
        // code 212.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (!Utils.isNetworkConnected(this)) {
                Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
            }
        } else {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    212);

        }
    }

    private void setVisibleBottom(boolean isVisible) {
        // Called from the keyboard listener. GONE removes the result panel from the layout while
        // the keyboard is open, and the panel comes back when the keyboard closes.
        if (isVisible) {
            vResult.setVisibility(View.GONE);
        } else {
            vResult.setVisibility(View.VISIBLE);
        }
    }

    private boolean isInternetConnection() {

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // Get the information (in an array) of all the different
            // types of networks available to the device
            // If any one of them is available, we return true,
            // otherwise we return false

            NetworkInfo[] activeNetwork = connectivityManager.getAllNetworkInfo();

            if (activeNetwork != null)
                for (int i = 0; i < activeNetwork.length; i++)
                    if (activeNetwork[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        // Both preference helpers are initialized with this activity before the flag is read,
        // though only Draw_Prefrences is read here.
        Draw_Prefrences.init(this);
        Draw_Prefrences2.init(this);
        // The window is resized only when "status" reads true, with false as the default. Each
        // listed screen-size class gets the same size, 50 px narrower and 250 px shorter than the
        // display. For example, 1080 x 1920 becomes 1030 x 1670.
        if (Draw_Prefrences.read("status", false)) {
            super.onAttachedToWindow();


            //Get screen size in pixels

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int wdpi = metrics.widthPixels;
            int hdpi = metrics.heightPixels;

            int scr = getResources().getConfiguration().screenLayout;

            if ((scr & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                getWindow().setLayout(wdpi - 50, hdpi - 250);
            } else if ((scr & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

                getWindow().setLayout(wdpi - 50, hdpi - 250);
            } else if ((scr & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

                getWindow().setLayout(wdpi - 50, hdpi - 250);
            } else if ((scr & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {

                getWindow().setLayout(wdpi - 50, hdpi - 250);
            } else if ((scr & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {

                getWindow().setLayout(wdpi - 50, hdpi - 250);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Draw_Prefrences.init(this);
        Draw_Prefrences2.init(this);
        // Back closes the screen only when "status" reads true. Otherwise the press is taken with
        // no action, because super.onBackPressed is not called.
        if (Draw_Prefrences.read("status", false)) {
            finish();
        }
    }
}
