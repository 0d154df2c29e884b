package com.example.appbets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bet.Match;

import java.util.List;

/**
 * The matches of one league, under its header in CategoryAdapter. A null list shows no rows.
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
        Match match = matches.get(position);
        holder.textViewLocalTeam.setText(match.getLocalteam().getName());
        holder.textViewVisitorTeam.setText(match.getVisitorteam().getName());
        // "2024-08-11" and "18:00" show as "11/08 18:00".
        holder.textViewMatchTime.setText(ApostaAdapter2.ApostaViewHolder
                .convertToShortDateTime(match.getDate() + " " + match.getTime()));
    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView textViewLocalTeam;
        TextView textViewVisitorTeam;
        TextView textViewMatchTime;

        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewLocalTeam = itemView.findViewById(R.id.textViewLocalTeam);
            textViewVisitorTeam = itemView.findViewById(R.id.textViewVisitorTeam);
            textViewMatchTime = itemView.findViewById(R.id.textViewMatchTime);
        }
    }
}
