/*
 * Binds a list of saved translation records to RecyclerView rows and wires each row's four icons
 * to actions on that record. onBindViewHolder finds both language codes in LangConstants.arrCode
 * and uses each resulting index in the parallel arrFlag and arrLang arrays to show a flag and a
 * language name. Delete asks for confirmation, then removes the record through HistoryHelper and,
 * only if the database reports a removed row, from the list the adapter was given. The volume icon
 * speaks the translated text with SpeechAsync, and copy and share pass that text to the clipboard
 * or to a send chooser.
 */
package com.ValteRix.translateonscreen.adpater;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.async.SpeechAsync;
import com.ValteRix.translateonscreen.db.HistoryHelper;
import com.ValteRix.translateonscreen.fragment.HistoryFragment;
import com.ValteRix.translateonscreen.model.History;
import com.ValteRix.translateonscreen.model.LangConstants;

import java.util.ArrayList;
import java.util.Arrays;

public class RVHistoryAdapter extends RecyclerView.Adapter<RVHistoryAdapter.ViewHolder> {

    /**
     * Holds the row's child views, looked up once when a row is inflated, so rebinding a recycled
     * row does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivFlag, ivFlagR;
        public TextView tvLang, tvLangR, tvSource, tvResult;
        public ImageView ivDelete, ivVolume, ivCopy, ivShare;

        public ViewHolder(View v) { //Nhận vào view
            super(v);

            tvLang = v.findViewById(R.id.tvLang);
            tvLangR = v.findViewById(R.id.tvLangR);
            ivFlag = v.findViewById(R.id.ivFlag);
            ivFlagR = v.findViewById(R.id.ivFlagR);

            ivDelete = v.findViewById(R.id.ivDelete);
            ivVolume = v.findViewById(R.id.ivVolume);
            ivCopy = v.findViewById(R.id.ivCopy);
            ivShare = v.findViewById(R.id.ivShare);
            tvSource = v.findViewById(R.id.tvSource);
            tvResult = v.findViewById(R.id.tvResult);
        }
    }

    /**
     * Held by reference, not copied: delete(History) removes entries from this same list object,
     * so the caller's list changes too.
     */
    private ArrayList<History> list;
    private Context context;
    /**
     * Hosting fragment; its only use here is the onResume call made when the last record is
     * deleted.
     */
    private HistoryFragment fragment;

    public RVHistoryAdapter(Context context, HistoryFragment fragment, ArrayList<History> list) {
        this.context = context;
        this.fragment = fragment;
        this.list = list;
    }

    @NonNull
    @Override
    public RVHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Tạo mới view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View v = inflater.inflate(R.layout.layout_recycler_history, parent, false);

        RVHistoryAdapter.ViewHolder viewHolder = new RVHistoryAdapter.ViewHolder(v);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RVHistoryAdapter.ViewHolder holder, int position) {
        // final so the click listeners created below capture this row's record; every bind creates
        // fresh listeners, so a recycled holder never acts on the record it showed before.
        final History history = list.get(position);

        // Index of the source language code in arrCode; the same index selects the flag and the
        // name, e.g. a code found at index 3 shows arrFlag[3] and arrLang[3]. idR does the same
        // for the target code.
        final int id = Arrays.asList(LangConstants.arrCode).indexOf(history.getInCode());
        int idR = Arrays.asList(LangConstants.arrCode).indexOf(history.getOutCode());

        //set data in each component
        holder.ivFlag.setImageResource(LangConstants.arrFlag[id]);
        holder.ivFlagR.setImageResource(LangConstants.arrFlag[idR]);

        holder.tvLang.setText(LangConstants.arrLang[id]);
        holder.tvLangR.setText(LangConstants.arrLang[idR]);

        holder.tvSource.setText(history.getInText());
        holder.tvResult.setText(history.getOutText());

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both dialog buttons, and which tells them apart; only the
                // positive button deletes.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Deletes the record captured at bind time rather than the item at
                                // a position, so the correct row is removed even if the list
                                // shifted while the dialog was open.
                                delete(history);
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to delete it?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });


        holder.ivVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the translated text in the target language; running on the thread pool
                // stops this task from queueing behind other AsyncTasks on the default serial
                // executor.
                SpeechAsync speechAsync = new SpeechAsync(context, history.getOutText(), history.getOutCode());
                speechAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            }
        });

        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the same "copied" string that the toast then shows.
                ClipData clip = ClipData.newPlainText(context.getString(R.string.copied), history.getOutText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        });

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = history.getOutText();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                // createChooser makes the user pick the receiving app each time; its title is the
                // share_app string followed by an ellipsis.
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_app) + "..."));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the list directly, so it falls as soon as delete removes an entry.
        return list.size();
    }


    private void delete() {

    }

    /**
     * Database first, list second: the row leaves the screen only when HistoryHelper reports at
     * least one deleted row; otherwise a toast says it cannot be deleted. list.remove(Object)
     * matches by equals, and notifyDataSetChanged redraws every row. When the list becomes empty,
     * the hosting fragment's onResume is called directly, so its resume logic runs again to
     * reflect the empty history.
     */
    private void delete(History history) {
        if (HistoryHelper.getInstance(context).delete(history)) {
            list.remove(history);
            notifyDataSetChanged();
            if (list.size() <= 0) {
                fragment.onResume();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.cannot_delete), Toast.LENGTH_SHORT).show();
        }
    }
}
