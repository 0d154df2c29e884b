/*
 * Shows each Category as an accordion row. The header shows getRegiao() and getName() in upper
 * case, joined by " - ", with a flag picked by country code. The body holds a nested list of the
 * category's matches through MatchAdapter. Expansion is stored in expandedKeys by a
 * name-plus-region key rather than by position, so it survives rebinds and recycling. The
 * constructor and updateCategories both mark every current category expanded, and header clicks
 * fade the body and rotate the arrow while updating expandedKeys. Stable item IDs come from the
 * same key.
 */
package com.example.appbets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bet.Category;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Replaced as a whole by updateCategories; a null list shows no rows.
     */
    private List<Category> categories;
    private final Context context;

    // Estado "expandido": guardamos uma chave única por categoria
    private final Set<String> expandedKeys = new HashSet<>();

    public CategoryAdapter(List<Category> categories, Context context) {
        this.categories = categories;
        this.context = context;

        // Stable IDs must be declared before any RecyclerView observes the adapter, since
        // RecyclerView.Adapter throws otherwise, so the call sits in the constructor.
        setHasStableIds(true);

        // Expandir todas por padrão
        if (categories != null) {
            expandedKeys.clear();
            for (Category c : categories) {
                // Every category starts expanded. Two categories with the same name and region
                // share a key, so they expand and collapse together.
                expandedKeys.add(categoryKey(c));
            }
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_acordeon, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category = categories.get(position);

        // Nome em caixa alta
        String regiao = safe(category.getRegiao()).toUpperCase();
        String nome   = safe(category.getName()).toUpperCase();
        holder.textViewCategoryName.setText(regiao + " - " + nome);

        // Logo por país
        String code = safe(category.getCode());
        if (code.isEmpty()) {
            holder.imageViewCategoryLogo.setImageResource(R.drawable.placeholder_image);
        } else {
            // Example: code "BR" loads "paises/br.svg"; an empty or null code shows the
            // placeholder instead.
            String path = "paises/" + code.toLowerCase() + ".svg";
            SvgUtils.loadSvgFromAssets(context, path, holder.imageViewCategoryLogo);
        }

        // Subcadeia (jogos)
        holder.recyclerViewMatches.setLayoutManager(new LinearLayoutManager(context));
        // A new layout manager and MatchAdapter are built on every bind, so the nested list
        // follows the category's current match list.
        MatchAdapter matchAdapter = new MatchAdapter(category.getMatches(), context);
        holder.recyclerViewMatches.setAdapter(matchAdapter);

        // Evita brigas de scroll pai/filho
        holder.recyclerViewMatches.setNestedScrollingEnabled(false);

        // Estado esta categoria expandida?
        String key = categoryKey(category);
        // Expansion is read from expandedKeys, not from the view, because a recycled holder may
        // still carry another category's state.
        boolean expanded = expandedKeys.contains(key);

        // ===== Estado inicial (sem animação) =====
        holder.expandContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Each bind restores the state kept in expandedKeys, with the arrow at 180° for expanded
        // and 0° for collapsed, the orientations the click handler uses.
        holder.expandContainer.setAlpha(1f);
        holder.ivArrow.setRotation(expanded ? 180f : 0f);

        // ===== Clique no cabeçalho (TRT) =====
        holder.trt.setOnClickListener(v -> {
            // The click decides from the body's current visibility. A collapse leaves the body
            // VISIBLE until its end action, so a second click within those 90 ms starts another
            // collapse rather than an expand.
            boolean willExpand = holder.expandContainer.getVisibility() != View.VISIBLE;

            if (willExpand) {
                // --- Expandir ---
                holder.expandContainer.setAlpha(0f);
                holder.expandContainer.setVisibility(View.VISIBLE);

                holder.expandContainer.animate()
                        .alpha(1f)
                        .setDuration(90)
                        .setStartDelay(0)
                        .withLayer()
                        .start();

                // LayoutAnimation ao expandir
                holder.recyclerViewMatches.scheduleLayoutAnimation();

                // Animação da setinha
                holder.ivArrow.animate()
                        .rotation(180f)
                        .setDuration(120)
                        .setStartDelay(0)
                        .start();

                // Marca expandido
                expandedKeys.add(key);

            } else {
                // --- Recolher ---
                holder.recyclerViewMatches.stopScroll();

                // Segura measure/layout só durante a contração
                holder.recyclerViewMatches.suppressLayout(true);

                // The nested list's layout stays suppressed from the line above until this fade's
                // end action. The end action also hides the body and restores alpha 1, so the next
                // expand or bind starts from a known alpha.
                holder.expandContainer.animate()
                        .alpha(0f)
                        .setDuration(90)
                        .setStartDelay(0)
                        .withEndAction(() -> {
                            holder.expandContainer.setVisibility(View.GONE);
                            holder.expandContainer.setAlpha(1f);
                            // libera novamente
                            holder.recyclerViewMatches.suppressLayout(false);
                        })
                        .withLayer()
                        .start();

                // Animação da setinha (voltar)
                holder.ivArrow.animate()
                        .rotation(0f)
                        .setDuration(120)
                        .setStartDelay(0)
                        .start();

                // Marca colapsado
                expandedKeys.remove(key);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    /** IDs estáveis derivados da chave da categoria */
    @Override
    public long getItemId(int position) {
        Category c = categories.get(position);
        // Example: name "Liga X" and region "Norte" give key "Liga X||Norte", and that String's
        // hashCode, widened to long, is the ID. Equal keys give equal IDs.
        return categoryKey(c).hashCode();
    }

    /** Atualiza a lista e mantém o estado expandido coerente (por chave). */
    public void updateCategories(List<Category> newCategories) {
        // Stores the given list by reference. AmanhaFragment calls this on every change to the
        // search text, so any collapsed category expands again whenever the filter changes.
        this.categories = newCategories;
        // Reset do estado para as categorias atuais (tudo expandido por padrão).
        expandedKeys.clear();
        if (newCategories != null) {
            for (Category c : newCategories) expandedKeys.add(categoryKey(c));
        }
        // Full refresh; stable IDs let RecyclerView match rows by key across the change.
        notifyDataSetChanged();
    }

    // --- Helpers ---
    private static String safe(String s) { return s == null ? "" : s; }
    private String categoryKey(Category c) {
        // The separator keeps the two parts apart: ("ab","c") gives "ab||c" while ("a","bc") gives
        // "a||bc". A null name or region counts as "".
        return safe(c.getName()) + "||" + safe(c.getRegiao());
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewCategoryLogo;
        TextView textViewCategoryName;
        ImageView ivArrow;
        RecyclerView recyclerViewMatches;
        View trt;
        ViewGroup expandContainer;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            trt = itemView.findViewById(R.id.trt);
            imageViewCategoryLogo = itemView.findViewById(R.id.imageViewCategoryLogo);
            textViewCategoryName = itemView.findViewById(R.id.textViewCategoryName);
            ivArrow = itemView.findViewById(R.id.ivArrow);
            expandContainer = itemView.findViewById(R.id.expandContainer);
            recyclerViewMatches = itemView.findViewById(R.id.recyclerViewMatches);
        }
    }
}
