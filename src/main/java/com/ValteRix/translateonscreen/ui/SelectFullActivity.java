/*
 * Shows text passed in the "full" extra in an EditText and offers actions on it: copy, share and
 * translate through the ControllerCamera singleton, switching edit mode on and off, and saving to
 * a file under Const.PATH. Every action reads the EditText's current contents, so edits made in
 * edit mode carry through to copy, share, translate and save. A soft-keyboard listener hides the
 * bottom action bar while the keyboard is up and shows it again when the keyboard closes.
 */
package com.ValteRix.translateonscreen.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.utils.Const;
import com.ValteRix.translateonscreen.utils.ControllerCamera;
import com.ValteRix.translateonscreen.utils.KeyboardUtils;

import java.io.File;

public class SelectFullActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the storage request made by saveFile. This activity reads no permission
     * result, so the file is written only on a later save tap once the grant exists.
     */
    private static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_TO_DOWNLOAD = 101;

    private ImageView imgBack;
    private ControllerCamera controller;
    private EditText editText;
    private ImageView imgCopy, imgSave, imgEdit, imgShare, imgTranslate;
    private String fullText;
    private TextView txtResult;
    /**
     * True while the EditText is enabled for typing; only edit() changes it, together with the
     * edit icon.
     */
    private boolean isEdit = false;
    private LinearLayout viewBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_full);
        init();
        imgBack.setOnClickListener(this);
        imgCopy.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgTranslate.setOnClickListener(this);
    }

    private void init() {
        txtResult = findViewById(R.id.txtResult);
        imgBack = findViewById(R.id.imgBack);
        editText = findViewById(R.id.edt);
        imgCopy = findViewById(R.id.imgCopy);
        imgEdit = findViewById(R.id.imgEdit);
        imgSave = findViewById(R.id.imgSave);
        imgShare = findViewById(R.id.imgShare);
        imgTranslate = findViewById(R.id.imgTranslate);
        viewBottom = findViewById(R.id.viewBottom);
        // Kept for saveFile; the click handlers fetch the same singleton again through
        // getInstance.
        controller = ControllerCamera.getInstance(this);

        fullText = getIntent().getStringExtra("full");
        editText.setText(fullText);

        // While the keyboard is visible the bottom bar is hidden (GONE), so it does not sit above
        // the keyboard.
        KeyboardUtils.addKeyboardToggleListener(SelectFullActivity.this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                setVisibleBottom(isVisible);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgCopy:
                ControllerCamera.getInstance(this).copyText(editText.getText().toString());
                break;
            case R.id.imgEdit:
                edit();
                break;
            case R.id.imgSave:
                saveFile();
                break;
            case R.id.imgShare:
                ControllerCamera.getInstance(this).shareText(editText.getText().toString());
                break;
            case R.id.imgTranslate:
                ControllerCamera.getInstance(this).translateFull(editText.getText().toString());
                break;
        }
    }

    private void edit() {
        // Leaving edit mode hides the keyboard and disables the field. Entering it does the
        // reverse and swaps the icon to the done image.
        if (isEdit) {
            isEdit = false;
            imgEdit.setImageResource(R.drawable.ic_edit2);
            hideSoftInput();
            editText.setEnabled(false);
        } else {
            // Puts the cursor after the last character, e.g. for the text "hello" the selection is
            // 5, so typing appends to the text.
            editText.setSelection(editText.getText().toString().length());
            showSoftInput();
            imgEdit.setImageResource(R.drawable.ic_done);
            editText.setEnabled(true);
            isEdit = true;
        }
    }

    private void setVisibleBottom(boolean isVisible) {
        if (isVisible) {
            viewBottom.setVisibility(View.GONE);
        } else {
            viewBottom.setVisibility(View.VISIBLE);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is closed explicitly, which edit() does
        // through hideSoftInput when edit mode ends.
        imm.toggleSoftInputFromWindow(
                editText.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void saveFile() {
        int permissionCheck = ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the write grant this only asks for it and returns; nothing is written on this
        // tap.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    SelectFullActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_TO_DOWNLOAD);
        } else {
            // Creates the target folder and any missing parents before the controller writes into
            // it.
            File fileFolder = new File(Const.PATH);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            // Saves the current field text, including any edits, rather than the text originally
            // passed in.
            controller.writeToFile(editText.getText().toString(), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
