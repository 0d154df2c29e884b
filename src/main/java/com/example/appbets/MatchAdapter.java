/*
 * Binds the matches of one league into rows showing both teams and a short date and time, and
 * opens an odds dialog for each match. The button builds an AlertDialog around an OddDetailAdapter
 * that gets the markets, the match and the dialog itself. A text watcher on etFilter sends every
 * change to that adapter's filter. The list is kept as given, so rows are read from the caller's
 * list.
 */
package com.example.appbets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bet.Match;

import java.util.List;

/**
 * The matches of one league, under its header in CategoryAdapter. A null list shows no rows. Each
 * row's button opens the match's odds.
 */
public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {

    private final List<Match> matches;
    private final Context context;

    public MatchAdapter(List<Match> matches, Context context) {
        this.matches = matches;
        this.context = context;
    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        // Positions are always below getItemCount, so with a null list this is never reached.
        Match match = matches.get(position);
        holder.textViewLocalTeam.setText(match.getLocalteam().getName());
        holder.textViewVisitorTeam.setText(match.getVisitorteam().getName());
        // "2024-08-11" and "18:00" show as "11/08 18:00".
        holder.textViewMatchTime.setText(ApostaAdapter2.ApostaViewHolder
                .convertToShortDateTime(match.getDate() + " " + match.getTime()));
        // The listener is set again on every bind, so a recycled holder opens the match it now
        // shows, not the one it was first bound to.
        holder.buttonMoreOdds.setOnClickListener(v -> showOdds(match));
    }

    /**
     * A dialog with the match's markets, filtered by the text typed in etFilter. Picking an odd
     * closes it.
     */
    private void showOdds(Match match) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_match_details, null);
        // The dialog is created before the adapter so the adapter can hold it and close it. It is
        // shown only at the end, once the list and the filter are wired.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        OddDetailAdapter adapter = new OddDetailAdapter(match.getOdds(), context, match, dialog);

        RecyclerView odds = view.findViewById(R.id.recyclerViewOdds);
        odds.setLayoutManager(new LinearLayoutManager(context));
        odds.setAdapter(adapter);

        EditText filter = view.findViewById(R.id.etFilter);
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change refilters the markets by the whole current text, not just the
                // characters that changed.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    /**
     * Finds the row's views once per holder, so a bind only sets text and a listener.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView textViewLocalTeam;
        TextView textViewVisitorTeam;
        TextView textViewMatchTime;
        View buttonMoreOdds;

        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewLocalTeam = itemView.findViewById(R.id.textViewLocalTeam);
            textViewVisitorTeam = itemView.findViewById(R.id.textViewVisitorTeam);
            textViewMatchTime = itemView.findViewById(R.id.textViewMatchTime);
            buttonMoreOdds = itemView.findViewById(R.id.buttonMoreOdds);
        }
    }
}
