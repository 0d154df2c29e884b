package com.example.appbets;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.BetApiStandIn;

/** Test helpers: the API stand-in of stubs/ and the list as the screen binds it. */
final class StandIn {

    static final LocalDate DATA_DAY = LocalDate.parse("2026-12-17");
    private static BetApiStandIn server;

    private StandIn() {}

    /** Starts the stand-in once, on its data written for DATA_DAY, and points the app at it. */
    static void use() throws Exception {
        if (server == null) {
            server = new BetApiStandIn(Paths.get("stubs/data/standin-data.json"), DATA_DAY);
        }
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    /** Each league header of the list, then its matches as "home x away", bound as the app binds them. */
    static List<String> listed(RecyclerView list) {
        List<String> lines = new ArrayList<>();
        CategoryAdapter categories = (CategoryAdapter) list.getAdapter();
        for (int i = 0; i < categories.getItemCount(); i++) {
            CategoryAdapter.CategoryViewHolder holder = categories.createViewHolder(list, 0);
            categories.bindViewHolder(holder, i);
            lines.add(holder.textViewCategoryName.getText().toString());
            RecyclerView.Adapter<RecyclerView.ViewHolder> matches = holder.recyclerViewMatches.getAdapter();
            for (int j = 0; j < matches.getItemCount(); j++) {
                RecyclerView.ViewHolder row = matches.createViewHolder(holder.recyclerViewMatches, 0);
                matches.bindViewHolder(row, j);
                lines.add(text(row.itemView, R.id.textViewLocalTeam) + " x " + text(row.itemView, R.id.textViewVisitorTeam));
            }
        }
        return lines;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
