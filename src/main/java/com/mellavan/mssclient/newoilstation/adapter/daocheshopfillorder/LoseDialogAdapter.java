/*
 * RecyclerView adapter that inflates lose_rv_item rows with an inflater it creates once, in the
 * constructor; because getItemCount returns 0, RecyclerView never asks it to create or bind a row.
 */
package com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;

/**
 * Rows of the lose dialog. Its caller hands it no goods, so it shows none.
 */
public class LoseDialogAdapter extends RecyclerView.Adapter<LoseDialogAdapter.ViewHolder> {

    /**
     * Taken from the constructor's context, so any row it inflates uses that context's theme.
     */
    private final LayoutInflater inflater;

    public LoseDialogAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent lets the row root's layout params resolve against the RecyclerView.
        // Passing false leaves the attach to RecyclerView; a view that already has a parent cannot
        // be added again.
        return new ViewHolder(inflater.inflate(R.layout.lose_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Holds only the row's root view and caches no child views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
