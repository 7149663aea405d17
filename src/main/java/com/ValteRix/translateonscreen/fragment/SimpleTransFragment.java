/*
 * Runs a translation screen: the user picks a source and a target language in two spinners, enters
 * text by typing, by voice or from the clipboard, and can then hear, copy or share the result.
 * Views and ads are set up in initView and language data in initData, both from onViewCreated.
 * onResume rebuilds the two selected Language objects from shared preferences and onPause writes
 * their names back, so the spinners, labels and flags are refreshed on every resume. Translation
 * goes straight to TranslateAsync when Const reports Firebase is ready, and otherwise runs only
 * after a remote config fetch completes. The camera button and the floating-window switch both
 * route through ads or permission prompts, and their results come back in ad callbacks and
 * onActivityResult.
 */
package com.ValteRix.translateonscreen.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.async.SpeechAsync;
import com.ValteRix.translateonscreen.async.TranslateAsync;
import com.ValteRix.translateonscreen.floatingscreenshot.FloatWindowsService;
import com.ValteRix.translateonscreen.model.LangConstants;
import com.ValteRix.translateonscreen.model.Language;
import com.ValteRix.translateonscreen.ui.CameraActivity;
import com.ValteRix.translateonscreen.utils.Const;
import com.ValteRix.translateonscreen.utils.KeyboardUtils;
import com.ValteRix.translateonscreen.utils.MyApplication;
import com.ValteRix.translateonscreen.utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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
 * Handles its own button clicks and the keyboard search action through the two listener
 * interfaces; onClick picks the action by view id.
 */
public class SimpleTransFragment extends Fragment implements
        View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Request code for the screen capture prompt; onActivityResult matches on it to start the
     * floating service or to turn the switch back off.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 18;

    /**
     * Request code for voice recognition; it differs from REQUEST_MEDIA_PROJECTION, so
     * onActivityResult can tell the two results apart.
     */
    private final int REQUEST_SPEECH = 1;
    SwitchCompat acc_switch2;
    private TextView tvLang;
    private ImageView ivFlag;
    private TextView tvLangR;
    private ImageView ivFlagR;
    private ImageView ivSwap;
    private RelativeLayout view;
    private EditText etSource;
    private ImageView ivClear;
    private ImageView ivSpeak;
    private ImageView ivRun;
    private ImageView ivCamera;
    private ImageView ivFile;
    private View vResult;
    private ImageView ivVolume;
    private TextView tvResult;
    private ImageView ivCopy;
    private ImageView ivShare;
    private MaterialSpinner spSource;
    private MaterialSpinner spResult;
    /**
     * Current source and target languages. onLoad replaces them, while the spinner listeners and
     * swapLang change their fields in place; setLang and setLangR then copy them into the views.
     */
    private Language cLang;
    private Language cLangR;
    /**
     * Parallel arrays: the name, code and flag of one language share the same index.
     */
    private String[] arrLang;
    private String[] arrCode;
    private int[] arrFlag;
    /**
     * Target arrays: the source arrays with index 0 dropped, so target position p matches source
     * position p + 1.
     */
    private String[] arrLangR;
    private String[] arrCodeR;
    private int[] arrFlagR;
    /**
     * Text handed in through getInstance, translated once on start; pickFile later overwrites it
     * with clipboard text.
     */
    private String translate;
    AdView adView;
    LinearLayout adContainer;
    com.google.android.gms.ads.AdView mAdView;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    InterstitialAd interstitialAd;

    /**
     * Stores the text under the key "translate"; onCreate reads it back under the same key.
     */
    public static SimpleTransFragment getInstance(String translate) {
        SimpleTransFragment fragment = new SimpleTransFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("translate", translate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Destroys the banner and interstitial built with AdView and InterstitialAd; the banner exists
     * only after the other banner failed to load, hence the null checks.
     */
    @Override
    public void onDestroy() {
        // Destroy an ad.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects an arguments bundle, which getInstance always sets; a fragment built any other
        // way has no bundle here.
        translate = (String) bundle.getSerializable("translate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_simple_trans, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: initData uses the spinners, text box and result views that
        // initView looks up.
        initView(view);
        initData();
    }

    private void initView(View view) {
        adContainer = view.findViewById(R.id.banner_container1);
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Banner chain: a loaded mAdView hides the fallback container; a failed load builds a
        // second banner inside that container instead.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to a Facebook banner
                adView = new AdView(getActivity(), getResources().getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);
                adContainer.setVisibility(View.VISIBLE);
                // Each failed load adds another banner view to adContainer.
                adContainer.addView(adView);
                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // When the fallback banner loads, the first banner view is hidden so only
                        // one banner shows.
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                // Request an ad
                adView.loadAd();
            }
        });
        // First interstitial. When it closes, a new ad is requested unless one is already loading
        // or loaded, and then the camera opens, so the ad sits between the tap and CameraActivity.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstil));
        AdRequest adRequest3 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest3);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
                startCamera();
            }
        });
        // Second interstitial, used by displayInterstitial when the first is not ready; on
        // dismissal it reloads and opens the camera in the same way.
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fintrestail));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
                startCamera();
            }


            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
        acc_switch2 = view.findViewById(R.id.acc_switch2);
        // The switch's starting state comes from the running-service check. The listener is
        // attached only afterwards, so setting it here does not start or stop anything.
        if (isMyServiceRunning(FloatWindowsService.class)) {
            acc_switch2.setChecked(true);
        } else {
            acc_switch2.setChecked(false);
        }
        acc_switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // Turning the switch on does not start the service here; it asks for screen
                // capture, and onActivityResult starts the service after a grant. Turning it off
                // stops the service at once.
                if (b) {
                    acc_switch2.setChecked(true);
                    requestCapturePermission();
                } else {
                    acc_switch2.setChecked(false);
                    getActivity().stopService(new Intent(getActivity(), FloatWindowsService.class));

                }
            }
        });
        spSource = view.findViewById(R.id.spSource);
        spResult = view.findViewById(R.id.spResult);
        this.view = view.findViewById(R.id.view);
        ivFlag = view.findViewById(R.id.ivFlag);
        tvLang = view.findViewById(R.id.tvLang);
        ivFlagR = view.findViewById(R.id.ivFlagR);
        tvLangR = view.findViewById(R.id.tvLangR);
        ivSwap = view.findViewById(R.id.ivSwap);
        ivSwap.setOnClickListener(this);
        etSource = view.findViewById(R.id.etSource);
        etSource.setOnEditorActionListener(this);
        ivClear = view.findViewById(R.id.ivClear);
        ivClear.setOnClickListener(this);
        ivSpeak = view.findViewById(R.id.ivSpeak);
        ivSpeak.setOnClickListener(this);
        ivRun = view.findViewById(R.id.ivRun);
        ivRun.setOnClickListener(this);
        ivCamera = view.findViewById(R.id.ivCamera);
        ivCamera.setOnClickListener(this);
        ivFile = view.findViewById(R.id.ivFile);
        ivFile.setOnClickListener(this);
        vResult = view.findViewById(R.id.vResult);
        vResult.setVisibility(View.INVISIBLE);
        tvResult = view.findViewById(R.id.tvResult);
        ivVolume = view.findViewById(R.id.ivVolume);
        ivVolume.setOnClickListener(this);
        ivCopy = view.findViewById(R.id.ivCopy);
        ivCopy.setOnClickListener(this);
        ivShare = view.findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
    }

    /**
     * Checks every running service the ActivityManager reports (Integer.MAX_VALUE sets no cap) and
     * compares class names with the given class.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Below Lollipop it returns without a prompt, so no result arrives and the service is not
     * started.
     */
    public void requestCapturePermission() {
        // Screen capture APIs need Lollipop or newer
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        MediaProjectionManager mMediaProjectionManager =
                (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system dialog's answer comes back to onActivityResult with REQUEST_MEDIA_PROJECTION.
        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);

    }


    private void initData() {
        arrLang = LangConstants.arrLang;
        arrCode = LangConstants.arrCode;
        arrFlag = LangConstants.arrFlag;

        // copyOfRange(…, 1, length) keeps n − 1 entries. Example: a five-entry arrLang gives a
        // four-entry arrLangR with arrLangR[0] equal to arrLang[1].
        arrLangR = Arrays.copyOfRange(LangConstants.arrLang, 1,
                LangConstants.arrLang.length);
        arrCodeR = Arrays.copyOfRange(LangConstants.arrCode, 1,
                LangConstants.arrCode.length);
        arrFlagR = Arrays.copyOfRange(LangConstants.arrFlag, 1,
                LangConstants.arrFlag.length);

        spSource.setItems(arrLang);

        spResult.setItems(arrLangR);

        // Copies the chosen position's code, name and flag into the existing cLang instead of
        // making a new object, then refreshes the source views.
        spSource.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                cLang.setCode(arrCode[position]);
                cLang.setLang(arrLang[position]);
                cLang.setFlag(arrFlag[position]);
                setLang();
            }
        });

        spResult.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Position indexes the shortened target arrays, not the full ones.
                cLangR.setFlag(arrFlagR[position]);
                cLangR.setLang(arrLangR[position]);
                cLangR.setCode(arrCodeR[position]);
                setLangR();
            }
        });
        // onLoad has to build cLang and cLangR before the translate call below reads their codes.
        onLoad();
        // Runs only when getInstance got non-empty text: the keyboard listener toggles the result
        // panel, and the text is placed in the box and translated right away.
        if (!TextUtils.isEmpty(translate) && !translate.equals("")) {
            KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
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
                displayInterstitial();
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
            case R.id.ivShare:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the first interstitial if it is ready, else the second; the camera then opens from
     * that ad's close callback. If neither is loaded, both are requested again and the camera
     * opens without an ad.
     */
    public void displayInterstitial() {
        // Show a loaded interstitial; otherwise reload both and open the camera directly.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd();
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            startCamera();
        }
    }


    private void startCamera() {
        startActivity(new Intent(getActivity(), CameraActivity.class));
    }

    private void swapLang() {
        // The swap needs both languages set and is skipped while the source is "Auto Detect", so
        // that entry never moves into the target. Fields are swapped through temporaries because
        // the spinner listeners share the same two objects.
        if (cLang != null && cLangR != null && !cLang.getLang().equals("Auto Detect")) {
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
    }


    private void setLang() {
        // The spinner index is found by matching the display name, so the names within arrLang
        // must be unique for the right row to be selected.
        spSource.setSelectedIndex(Arrays.asList(arrLang).indexOf((cLang.getLang())));
        ivFlag.setImageResource(cLang.getFlag());
        tvLang.setText(cLang.getLang());
    }

    private void setLangR() {
        spResult.setSelectedIndex(Arrays.asList(arrLangR).indexOf(cLangR.getLang()));
        ivFlagR.setImageResource(cLangR.getFlag());
        tvLangR.setText(cLangR.getLang());
    }

    private void clear() {
        etSource.setText("");
    }

    /**
     * Sends the source language code as both the recognition language and the language preference;
     * the result returns to onActivityResult with REQUEST_SPEECH.
     */
    private void speakToText() {
        Intent intentActionRecognizeSpeech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        // Configura idioma de Reconhecimento - 'en-US' , 'pt-BR'
        intentActionRecognizeSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, cLang.getCode());
        intentActionRecognizeSpeech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, cLang.getCode());

        try {
            startActivityForResult(intentActionRecognizeSpeech, REQUEST_SPEECH);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(
                    getActivity(),
                    "Opps! Your device doesn't support Speech to Text",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Hides the keyboard and trims the input; blank input does nothing. When Firebase is ready it
     * translates now and shows the panel; otherwise fetchCallback fetches remote config first and
     * translates only after a successful fetch.
     */
    public void translate() {
        hideKeyboard();
        String txt = etSource.getText().toString().trim();
        if (!txt.equals("")) {
            if (Const.checkFirebaseSuccessful()) {
                // TranslateAsync gets the result TextView, and the panel is made visible right
                // after the request starts.
                TranslateAsync translateAsync = new TranslateAsync(getActivity(), txt, cLang.getCode(), cLangR.getCode(), tvResult);
                translateAsync.translate();
                vResult.setVisibility(View.VISIBLE);
            } else {
                fetchCallback(getActivity(), txt);
            }

        }
    }

    /**
     * Hides the keyboard using the focused view's window token. Any exception is printed and
     * ignored, so a failure here never stops translate.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // check if no view has focus:
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            } else {
                // With nothing focused it falls back to the token of the view field (the R.id.view
                // layout), not the method parameter.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Speaks the trimmed result in the target language's code; an empty result is not spoken.
     */
    private void speech() {
        String s = tvResult.getText().toString().trim();
        if (!s.equals("")) {
            (new SpeechAsync(getActivity(), s, cLangR.getCode())).execute();
        }
    }

    private void copyText() {
        String str = tvResult.getText().toString().trim();
        // Only a non-empty trimmed result is copied; the clip label and the toast use the same
        // copied string.
        if (!str.equals("")) {
            ClipboardManager clipboard = (ClipboardManager) getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData
                    .newPlainText(getString(R.string.copied), str);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getActivity(),
                    getString(R.string.copied),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The listener is bound to the activity, so it is dropped once the activity stops. A failed
     * fetch shows the network message and does not translate.
     */
    public void fetchCallback(Activity activity, String txt) {
        long cacheExpiration = 3600; // 1 hour in seconds.

        // Cached parameter values older than cacheExpiration seconds are fetched again
        // from the Remote Config service.
        MyApplication.mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            MyApplication.mFirebaseRemoteConfig.activateFetched();
                            // Writes the fetched value into static Const fields, so the value
                            // lives process-wide rather than in this fragment.
                            Const.TRANSLATE_GOOGLE = MyApplication.mFirebaseRemoteConfig.getString("TRANSLATE_GOOGLE");
                            Const.getDataParam = "https://vision.googleapis.com/v1/images:annotate?key=YOUR_API_KEY";
                            Log.i("SimpletransFragment", Const.TRANSLATE_GOOGLE);
                            // Same call as the direct path in translate(), with the current source
                            // and target codes.
                            TranslateAsync translateAsync = new TranslateAsync(getActivity(), txt, cLang.getCode(), cLangR.getCode(), tvResult);
                            translateAsync.translate();
                            vResult.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shares the trimmed result as plain text through a chooser; nothing checks for an empty
     * result here.
     */
    private void share() {
        String str = tvResult.getText().toString().trim();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, str);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share,
                getResources().getString(R.string.share_app) +
                        "..."));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Activity.RESULT_OK results are used. Speech results put the first recognized
        // candidate into the source box.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SPEECH && data != null) {
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Index 0 is the recognizer's top candidate. The text is only placed in the box;
                // the user still has to start the translation.
                etSource.setText(result.get(0));
            }
        }
        // The floating service is started only here, after the user grants screen capture. A
        // denied or cancelled prompt leaves the service stopped and turns the switch back off.
        if (requestCode == REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK && data != null) {
            // Passes the granted capture result to the service through its static setter before
            // startService, so the service can get it once it runs.
            FloatWindowsService.setResultData(data);
            getActivity().startService(new Intent(getActivity(), FloatWindowsService.class));
        } else if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // Any other result for this request turns the switch off, which also fires its
            // listener and calls stopService.
            acc_switch2.setChecked(false);
        }
    }

    /**
     * Restores the saved languages on every resume, including the first one, where initData has
     * already called onLoad once.
     */
    @Override
    public void onResume() {
        super.onResume();
        onLoad();
    }

    /**
     * Reads the saved names, defaulting to "Auto Detect" and "English", and looks up each name's
     * index to get its code and flag. Example: if "English" sits at index i of arrLangR, cLangR
     * gets arrCodeR[i] and arrFlagR[i]. The saved names must be present in those arrays.
     */
    private void onLoad() {
        SharedPreferences pre = getActivity().getSharedPreferences(
                "hungdh.translator.simple.settings", Context.MODE_PRIVATE);
        String lang = pre.getString("lang", "Auto Detect");

        // The source name is looked up in the full arrays and the target name in the shortened
        // ones, matching what each spinner lists.
        int index = Arrays.asList(arrLang).indexOf(lang);
        String code = arrCode[index];
        int flag = arrFlag[index];

        cLang = new Language(lang, code, flag);

        String langR = pre.getString("langR", "English");
        index = Arrays.asList(arrLangR).indexOf(langR);
        code = arrCodeR[index];
        flag = arrFlagR[index];
        cLangR = new Language(langR, code, flag);

        setLang();
        setLangR();
    }

    @Override
    public void onPause() {
        super.onPause();
        onSave();
    }

    /**
     * Clears the whole preferences file and writes only the two names, with no codes or flags,
     * which onLoad works out again. commit writes synchronously, so the save is done before
     * onPause returns.
     */
    private void onSave() {
        SharedPreferences pre = getActivity().getSharedPreferences(
                "hungdh.translator.simple.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.clear();
        edit.putString("lang", cLang.getLang());
        edit.putString("langR", cLangR.getLang());
        edit.commit();
    }

    /**
     * Only the search action translates and hides the keyboard; both paths return false, so the
     * event is not marked as consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            translate();
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        }
        return false;
    }

    /**
     * Reads plain text from the clipboard, puts it in the source box and translates it; an empty
     * clipboard or a non-text clip shows a toast instead.
     */
    private void pickFile() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard.hasPrimaryClip()) {
            // Gets the ClipDescription from the ClipboardManager
            ClipDescription description = clipboard.getPrimaryClipDescription();

            // Checks to see if the Clipboard Item contains Plain Text
            if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // Only the first item of the clip is used, and it also replaces the translate
                // field.
                translate = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                etSource.setText(translate);
                translate();
            } else {
                Toast.makeText(getActivity(), "Clipboard date is not Plain Text .", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Clipboard is Empty .", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * With read-storage permission granted, it only shows the network toast when offline. Without
     * it, it requests the permission with request code 212.
     */
    private void callFileDevice() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (!Utils.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 212);
        }
    }

    /**
     * Hides the result panel while the soft keyboard is open and shows it again when the keyboard
     * closes; this listener is registered only when text came in through getInstance.
     */
    private void setVisibleBottom(boolean isVisible) {
        if (isVisible)
            vResult.setVisibility(View.GONE);
        else
            vResult.setVisibility(View.VISIBLE);

    }
}
