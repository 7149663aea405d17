package com.ValteRix.translateonscreen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.translateonscreen.R;
import com.ValteRix.translateonscreen.adpater.RVHistoryAdapter;
import com.ValteRix.translateonscreen.db.HistoryHelper;
import com.ValteRix.translateonscreen.model.History;

import java.util.ArrayList;

/**
 * Lists the saved translations; reloads from the database on every resume.
 */
public class HistoryFragment extends Fragment {
    private RecyclerView rvHistory;
    private TextView tvEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        rvHistory = view.findViewById(R.id.rvHistory);
        rvHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvEmpty = view.findViewById(R.id.tvEmpty);
        view.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryHelper.getInstance(getActivity()).deleteAll();
                onResume();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<History> list = HistoryHelper.getInstance(getActivity()).getAll();
        rvHistory.setAdapter(new RVHistoryAdapter(getActivity(), this, list));
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
