/*
 * Hosts a translation screen that takes text from a text-selection action, an intent extra, typing
 * or speech, and shows the translation in a result panel. The source and target languages live in
 * two Language objects that the spinners, the swap button and the saved preferences all edit. They
 * are reloaded from preferences in onResume and written back in onPause. Translation runs through
 * TranslateAsync, after a Firebase Remote Config fetch when the config has not loaded yet. A
 * Google banner ad is shown, with a Facebook banner as the fallback when it fails.
 */
package com.ValteRix.translateonscreen.ui;

import android.Manifest;
import android.app.Activity;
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

public class DialogOnScreen2 extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    LinearLayout adContainer;

    /**
     * Facebook banner, created only when the Google banner fails to load, so it may stay null for
     * the whole life of the activity.
     */
    AdView adView;
    /**
     * Google Mobile Ads banner, loaded first in initView.
     */
    com.google.android.gms.ads.AdView mAdView;



    long currentTimeMilis,lastTimeMillis;
    /**
     * Root layout, used as the fallback window token when hiding the keyboard with nothing
     * focused.
     */
    private RelativeLayout view;
    private TextView tvLang;
    private ImageView ivFlag;
    private TextView tvLangR;
    private ImageView ivFlagR;
    private ImageView ivSwap;
    private EditText etSource;
    private ImageView ivClear;
    private ImageView ivSpeak;
    private ImageView ivRun;
    private ImageView ivCamera, ivFile;
    private ImageView ivCopy, ivVolume, ivShare;
    private View vResult;
    private TextView tvResult;
    private ImageView translateiv;

    /**
     * Request code for the speech recognizer, matched again in onActivityResult.
     */
    private final int REQUEST_SPEECH = 1;


    @Override
    public void onDestroy() {

        // Only the Facebook banner is destroyed here, and only if the Google banner's failure
        // created it.
        if(adView != null) {
            adView.destroy();

        }

        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_translate_activity2);

        // check network
        if (!isInternetConnection()) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.warning))
                    .content(getString(R.string.no_internet))
                    .positiveText(getString(R.string.ok))
                    .show();
        }

        // get translate text
        Intent intent = getIntent();
        // A text-selection ACTION_PROCESS_TEXT with a type takes its text from EXTRA_PROCESS_TEXT,
        // and only for plain text; any other launch reads the "translate" extra instead, which may
        // be null.
        String action = intent.getAction();
        String type = intent.getType();

         // The translate field must be filled before initData runs, because initData decides
         // whether to auto-translate from it.
         if (Intent.ACTION_PROCESS_TEXT.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                translate = intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
            }
        } else {
             translate = getIntent().getStringExtra("translate");
        }

        // create view
        initView();
        // create data
        initData();
    }

    private void initView() {
        adContainer = findViewById(R.id.banner_container1);

        // The initialization listener does nothing, so the banner request below is sent without
        // waiting for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        // A Google banner that loads keeps the Facebook container hidden. On failure, a Facebook
        // banner is built, added to the container and shown, and the Google view is hidden once
        // the Facebook banner loads.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adView = new com.facebook.ads.AdView(
                        DialogOnScreen2.this,
                        getResources().getString(R.string.fbanner),
                        AdSize.BANNER_HEIGHT_50
                );
                // Find the Ad Container
                adContainer.setVisibility(View.VISIBLE);
                // Add the ad view to your activity layout
                adContainer.addView(adView);

                // Request an ad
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
                // Errors from the Facebook banner are ignored, so if both networks fail, the
                // container stays visible but empty.
                adView.loadAd();

            }

        });

        spSource = findViewById(R.id.spSource);
        spResult = findViewById(R.id.spResult);

        // root view
        view = findViewById(R.id.view);

        // init lang from
        ivFlag = findViewById(R.id.ivFlag);
        tvLang = findViewById(R.id.tvLang);
        // init lang to
        ivFlagR = findViewById(R.id.ivFlagR);
        tvLangR = findViewById(R.id.tvLangR);

        // press to swap
        ivSwap = findViewById(R.id.ivSwap);
        ivSwap.setOnClickListener(this);

        // source text
        etSource = findViewById(R.id.etSource);
        etSource.setOnEditorActionListener(this);
        ivClear = findViewById(R.id.ivClear);
        ivClear.setOnClickListener(this);
        ivSpeak = findViewById(R.id.ivSpeak);
        ivSpeak.setOnClickListener(this);

        // run
        ivRun = findViewById(R.id.ivRun);
        ivRun.setOnClickListener(this);
        // extra feature
        ivCamera = findViewById(R.id.ivCamera);
        ivCamera.setOnClickListener(this);
        ivFile = findViewById(R.id.ivFile);
        ivFile.setOnClickListener(this);

        // result area
        vResult = findViewById(R.id.vResult);
        // The result panel starts invisible and appears only once a translation has been started.
        vResult.setVisibility(View.INVISIBLE);
        tvResult = findViewById(R.id.tvResult);
        // control
        ivVolume = findViewById(R.id.ivVolume);
        ivVolume.setOnClickListener(this);
        ivCopy = findViewById(R.id.ivCopy);

        // The translateiv button returns the result to the app that opened this screen, as handled
        // in onClick.
        translateiv=  findViewById(R.id.translateiv);
        translateiv.setOnClickListener(this);
        ivCopy.setOnClickListener(this);

        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
    }

    private MaterialSpinner spSource, spResult;
    /**
     * Current source and target languages, rebuilt by onLoad and changed in place by the spinners
     * and swapLang.
     */
    private Language cLang, cLangR;
    /**
     * The target arrays drop index 0 of the constant arrays, so spinner positions differ between
     * the two lists. For example, target position 0 is LangConstants index 1.
     */
    private String[] arrLang, arrLangR;
    private int[] arrFlag, arrFlagR;
    private String[] arrCode, arrCodeR;
    private String translate;

    private void initData() {
        // language from
        arrLang = LangConstants.arrLang;
        arrCode = LangConstants.arrCode;
        arrFlag = LangConstants.arrFlag;

        // Target arrays are copies that skip element 0. Source arrays are the constant arrays
        // themselves.
        arrLangR = Arrays.copyOfRange(LangConstants.arrLang, 1, LangConstants.arrLang.length);
        arrCodeR = Arrays.copyOfRange(LangConstants.arrCode, 1, LangConstants.arrCode.length);
        arrFlagR = Arrays.copyOfRange(LangConstants.arrFlag, 1, LangConstants.arrFlag.length);

        spSource.setItems(arrLang);
        spResult.setItems(arrLangR);
        // The three arrays in each list are kept in step by position, so the selected index picks
        // code, name and flag together.
        spSource.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Changes the existing cLang object instead of replacing it, so this needs onLoad
                // to have created it first.
                cLang.setCode(arrCode[position]);
                cLang.setLang(arrLang[position]);
                cLang.setFlag(arrFlag[position]);
                setLang();
            }
        });
        spResult.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Indexes into the shortened target arrays, because spResult was filled from
                // arrLangR.
                cLangR.setFlag(arrFlagR[position]);
                cLangR.setLang(arrLangR[position]);
                cLangR.setCode(arrCodeR[position]);
                setLangR();
            }
        });

        // setup language get from perf
        onLoad();

        // nếu text cần phiên dich được chuyển đến
        if (!TextUtils.isEmpty(translate) && !translate.equals("")) {

            // translate
            KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
                @Override
                public void onToggleSoftKeyboard(boolean isVisible) {
                    setVisibleBottom(isVisible);
                }
            });
            // Puts the passed text in the editor first, because translate() reads its input from
            // etSource.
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
            case R.id.ivClear:
                clear();
                break;
            case R.id.ivSpeak:
                speakToText();
                break;
            case R.id.ivRun:
                translate();
                break;
            case R.id.ivCamera:
                break;
            case R.id.ivFile:
                pickFile();
                break;
            case R.id.ivVolume:
                speech();
                break;
            case R.id.ivCopy:
                copyText();
                break;
            // Sends the translation back as EXTRA_PROCESS_TEXT with RESULT_OK, so an app that
            // started this screen through a text-selection action can use it in place of the
            // selected text; the screen then closes.
            case R.id.translateiv:
                Intent sendIntent = new Intent();
                sendIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, tvResult.getText().toString());
                setResult(RESULT_OK, sendIntent);
                finish();
                break;
            case R.id.ivShare:
                share();
                break;
            default:
                break;
        }
    }

    private void swapLang() {
        if (cLang != null && cLangR != null) {
            // Swapping is refused while the source is "Auto Detect", because that entry exists
            // only in the source list and would have no match among the target languages.
            if (!cLang.getLang().equals("Auto Detect")) {
                // Copies the source fields to locals before overwriting them; without this, both
                // sides would end up with the target's values.
                String code = cLang.getCode();
                String nameLang = cLang.getLang();
                int flag = cLang.getFlag();
                cLang.setCode(cLangR.getCode());
                cLang.setLang(cLangR.getLang());
                cLang.setFlag(cLangR.getFlag());

                cLangR.setCode(code);
                cLangR.setLang(nameLang);
                cLangR.setFlag(flag);

                setLang();
                setLangR();
            }
        }
    }

    private void setLang() {
        // The spinner index is found by searching for the language name, so the name kept in cLang
        // must match an entry in arrLang exactly.
        spSource.setSelectedIndex(Arrays.asList(arrLang).indexOf(cLang.getLang()));
        ivFlag.setImageResource(cLang.getFlag());
        tvLang.setText(cLang.getLang());
    }

    private void setLangR() {
        // Searches arrLangR, not arrLang, because the target list is shorter by one and its
        // positions differ.
        spResult.setSelectedIndex(Arrays.asList(arrLangR).indexOf(cLangR.getLang()));
        ivFlagR.setImageResource(cLangR.getFlag());
        tvLangR.setText(cLangR.getLang());
    }

    private void clear() {
        etSource.setText("");
    }

    private void speakToText() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks the recognizer to use the source language code; the result comes back in
        // onActivityResult under REQUEST_SPEECH.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, cLang.getCode());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, cLang.getCode());
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException a) {
            // No speech recognizer activity is installed, so this message is shown instead of
            // crashing.
            Toast.makeText(this, "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
        }
    }

    public void translate() {
        // Trims the input, and a blank result does nothing; the keyboard has already been hidden
        // by then.
        hideKeyboard();
        String source = etSource.getText().toString().trim();
        if (source.equals("")) {
        } else {

            // When the remote config has already loaded, translation starts at once; otherwise the
            // config is fetched first and translation runs only in its success callback; a failed
            // fetch gives the network message and no result.
            if (Const.checkFirebaseSuccessful()) {
                // TranslateAsync gets tvResult to write into. The panel is made visible at once,
                // before any result arrives.
                new TranslateAsync(this, source,
                        cLang.getCode(), cLangR.getCode(), tvResult).translate();
                vResult.setVisibility(View.VISIBLE);
            } else {
                fetchCallback(this, source);
            }
        }
    }

    private void hideKeyboard() {
        try {
            // Uses the focused view's window token when there is one, and falls back to the root
            // layout's token otherwise; any failure is only logged.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void speech() {
        // Nothing is spoken when the result is empty or only whitespace; the text is read in the
        // target language.
        String text = tvResult.getText().toString().trim();
        String lang = cLangR.getCode();
        if (!text.equals("")) {
            new SpeechAsync(this, text, lang).execute();
        }
    }

    private void copyText() {
        String text = tvResult.getText().toString().trim();
        if (!text.equals("")) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The copied label string serves both as the clip label and as the toast text.
            ClipData clip = ClipData.newPlainText(getString(R.string.copied), text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches Remote Config with a one-hour cache. Tying the listener to the activity lets the
     * Tasks API remove it when the activity stops, so a fetch that ends later does not translate
     * into this screen.
     */
    public void fetchCallback(Activity activity, String source) {

        long cacheExpiration = 3600; // 1 hours in seconds.
        MyApplication.mFirebaseRemoteConfig
                .fetch(cacheExpiration)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            MyApplication.mFirebaseRemoteConfig.activateFetched();
                            // Fills the shared static Const fields that the translation request
                            // reads, before TranslateAsync is started.
                            Const.TRANSLATE_GOOGLE = MyApplication.mFirebaseRemoteConfig.getString("TRANSLATE_GOOGLE");
                            Const.getDataParam = "https://vision.googleapis.com/v1/images:annotate?key=YOUR_API_KEY";
                            Log.i("SimpletransFragment", Const.TRANSLATE_GOOGLE);
                            // Runs the same translation call as translate() would have, using the
                            // source text captured when the fetch began.
                            new TranslateAsync(DialogOnScreen2.this, source,
                                    cLang.getCode(), cLangR.getCode(), tvResult).translate();
                            vResult.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(DialogOnScreen2.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void share() {
        // The result text is shared as plain text through a chooser, even when it is empty.
        String text = tvResult.getText().toString().trim();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_app) + "..."));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        /** speech to text **/
        if (resultCode == RESULT_OK && requestCode == REQUEST_SPEECH) {
            if (data != null) {
                // Only the recognizer's first, best-ranked result goes into the editor. A
                // cancelled request fails the RESULT_OK check and leaves the text unchanged.
                ArrayList<String> voiceInText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                etSource.setText(voiceInText.get(0));
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the saved language pair, replacing cLang and cLangR with new objects.
        onLoad();
    }

    private void onLoad() {
        // Source and target languages are stored by display name under the keys "lang" and
        // "langR", not by code.
        String nameFile = "hungdh.translator.simple.settings";
        SharedPreferences perf = getSharedPreferences(nameFile, MODE_PRIVATE);

        // from Language
        String mLang = perf.getString("lang", "Auto Detect");
        // The stored name is turned back into an index so the matching code and flag can be read.
        // The defaults are "Auto Detect" for the source and "English" for the target.
        int index = Arrays.asList(arrLang).indexOf(mLang);
        String code = arrCode[index];
        int flag = arrFlag[index];
        cLang = new Language(mLang, code, flag);

        // result Lang
        String mLangR = perf.getString("langR", "English");
        // The target name is looked up in the shortened target list, which matches the positions
        // used by spResult.
        int indexR = Arrays.asList(arrLangR).indexOf(mLangR);
        String codeR = arrCodeR[indexR];
        int flagR = arrFlagR[indexR];
        cLangR = new Language(mLangR, codeR, flagR);

        setLang();
        setLangR();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the pair each time the screen is left, and onResume reads it back, so the choice
        // lasts across visits.
        onSave();
    }

    private void onSave() {
        String nameFile = "hungdh.translator.simple.settings";
        SharedPreferences perf = getSharedPreferences(nameFile, MODE_PRIVATE);
        SharedPreferences.Editor editor = perf.edit();
        // Every key in this preferences file is removed before the two language names are written,
        // so the file ends up holding only these two keys.
        editor.clear();
        editor.putString("lang", cLang.getLang());
        editor.putString("langR", cLangR.getLang());
        editor.commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action starts a translation; other editor actions pass
        // through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            translate();
            // The method returns false in every case, so the editor's default handling of the
            // action still runs after the translation starts.
            handled = false;
            InputMethodManager in = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return handled;
    }



    private void pickFile() {

        // The list items come from arr_pick_file, and only the first item (position 0) leads
        // anywhere.
        new MaterialDialog.Builder(this)
                .title(R.string.pick_file)
                .iconRes(R.mipmap.ic_launcher)
                .items(R.array.arr_pick_file)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                        switch (position) {
                            case 0:
                                callFileDevice();
                                break;

                        }
                    }
                }).show();
    }

    private void callFileDevice() {

        // Without storage permission, it asks for READ_EXTERNAL_STORAGE with request code 212.
        // With permission granted but no network, it shows the network message.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            if (Utils.isNetworkConnected(this)) {

            } else {
                Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
            }
        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 212);

        }

    }

    private void setVisibleBottom(boolean isVisible) {
        // Hides the result panel while the keyboard is up, so the panel does not take space from
        // the editor.
        if (isVisible) {
            vResult.setVisibility(View.GONE);
        } else {
            vResult.setVisibility(View.VISIBLE);
        }
    }

    private boolean isInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Returns true as soon as any network reports CONNECTED, and false when the manager or
            // the list is missing. The result only decides whether the warning dialog appears in
            // onCreate.
            NetworkInfo[] infor = connectivityManager.getAllNetworkInfo();
            if (infor != null) {
                for (int i = 0; i < infor.length; i++) {
                    if (infor[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        // Both preference helpers are initialized, but only the "status" flag of Draw_Prefrences
        // is read; the window sizing below runs only when it is true.
        Draw_Prefrences.init(this);
        Draw_Prefrences2.init(this);
        Boolean check= Draw_Prefrences.read("status",false);
        if(check){
            super.onAttachedToWindow();

            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The sizes are raw pixels. For example, a 1080 x 2160 display gives a window of 1030
            // x 1910.
            int screenWidth = (metrics.widthPixels);
            int screenHeight = (metrics.heightPixels);

            int mScreenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            // Every named size class gets the same inset. Only a value outside these constants
            // reaches default, which leaves the window unsized.
            switch(mScreenSize) {

                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    getWindow().setLayout(screenWidth - 50, screenHeight - 250);
                    break;

                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    getWindow().setLayout(screenWidth - 50, screenHeight - 250);
                    break;

                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    getWindow().setLayout(screenWidth - 50, screenHeight - 250);
                    break;

                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    getWindow().setLayout(screenWidth - 50, screenHeight - 250);
                    break;

                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    getWindow().setLayout(screenWidth - 50, screenHeight - 250);
                    break;

                default:
                    break;


            }

        }

    }

    @Override
    public void onBackPressed() {
        Draw_Prefrences.init(this);
        Draw_Prefrences2.init(this);
        // The "status" flag from Draw_Prefrences decides the back press: when it is true the
        // screen closes, and when it is false this method takes no action.
        Boolean check = Draw_Prefrences.read("status", false);
        if (check) {
            finish();
        }


    }




}
