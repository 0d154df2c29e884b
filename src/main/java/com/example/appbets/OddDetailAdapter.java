/*
 * Shows a match's betting markets as a filterable RecyclerView list, one card per Odd, with its
 * rows built in code from each OddDetail or, when present, from each of that detail's OddHandcap
 * entries. Tapping a row's value toggles a CadastroAposta in the shared static
 * TelaInicialActivity.apostas list and keeps at most one selection per event. It then redraws the
 * list, posts an ApostasChangedEvent on EventBus and closes the dialog that was passed in. Row
 * highlighting comes from rebuilding the same CadastroAposta and looking it up in that list, so
 * selection state is held only there. The search filter narrows filteredList from originalList by
 * matching each market's Portuguese name without regard to accents or case.
 */
package com.example.appbets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bet.Match;
import bet.Odd;
import bet.OddDetail;
import bet.OddHandcap;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import web.CadastroAposta;

public class OddDetailAdapter extends RecyclerView.Adapter<OddDetailAdapter.OddDetailViewHolder> implements Filterable {

    /**
     * The constructor copies the input into both lists. originalList is not changed afterwards and
     * is the source for every filter pass, while adapter positions index into filteredList.
     */
    private final List<Odd> originalList;  // Lista original de odds
    private final List<Odd> filteredList;  // Lista filtrada
    private final Context context;
    private final Match match;
    private final AlertDialog parentDialog;


    private static final String TAG = "SISTEMA23";

    /**
     * match must be non-null and have both teams, because the log line below dereferences them.
     * parentDialog may be null.
     */
    public OddDetailAdapter(List<Odd> list, Context context, Match match, AlertDialog parentDialog) {
        this.originalList = new ArrayList<>(list);  // Inicializa a lista original
        this.filteredList = new ArrayList<>(list);  // A lista filtrada começa com todos os itens
        this.context = context;
        this.match = match;
        this.parentDialog = parentDialog;
        Log.d(TAG, "OddDetailAdapter initialized with match: " + match.getLocalteam().getName() + " vs " + match.getVisitorteam().getName());
    }

    @NonNull
    @Override
    public OddDetailAdapter.OddDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Define um padding para o item da lista
        parent.setPadding(0, 1, 0, 0);

        // Infla o layout do item de odd detail
        View view = LayoutInflater.from(context).inflate(R.layout.item_odd_detail, parent, false);

        // Retorna o ViewHolder com o layout inflado
        return new OddDetailViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull OddDetailAdapter.OddDetailViewHolder holder, int position) {
        Odd odd = filteredList.get(position);  // Usar a lista filtrada
        holder.tvOddTitle.setText(odd.getName_pt().toUpperCase());
        // Holders are recycled, so rows left by an earlier bind must be cleared here, or they
        // would pile up under this card.
        holder.layoutOddDetails.removeAllViews();

        Log.d(TAG, "Binding ViewHolder at position: " + position + ", Odd: " + odd.getName_pt());

        // A detail gives one row per handicap entry when it has any, and otherwise a single row
        // for the detail itself. For example, three handicap entries give three rows, while null
        // or empty odds give one row.
        for (OddDetail details : odd.getDetails()) {
            if (details.getOdds() != null && !details.getOdds().isEmpty()) {
                for (OddHandcap oddHandicap : details.getOdds()) {
                    addOddView(holder.layoutOddDetails, odd, details, oddHandicap);
                }
            } else {
                addOddView(holder.layoutOddDetails, odd, details, null);
            }
        }
    }

    /**
     * Builds the label for a handicap row. Every "?" in name is replaced by nameDetail, so ("Over
     * ?", "2.5") becomes "Over 2.5"; otherwise the two are joined with a space, so ("Home", "-1")
     * becomes "Home -1". The same label is shown on screen and stored as the bet's aposta, so the
     * two always match.
     */
    private String getOddNameFormat(String name, String nameDetail) {
        boolean verificaInterrogaNome = name.contains("?");

        if (verificaInterrogaNome) {
            // Se o nome contém um "?", substitui o "?" pelo nameDetail
            return name.replace("?", nameDetail);
        } else {
            // Se não contém "?", apenas concatena com espaço e nameDetail
            return name + " " + nameDetail;
        }
    }
    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    /**
     * Builds one horizontal row with a name cell and a clickable value cell and appends it to
     * layout. oddHandicap is null for details that have no handicap entries.
     */
    @SuppressLint("ResourceAsColor")
    private void addOddView(LinearLayout layout, Odd odd, OddDetail oddDetail, OddHandcap oddHandicap) {
        // Cria um LinearLayout horizontal para os detalhes da odd
        LinearLayout detailLayout = new LinearLayout(context);
        detailLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Parâmetros de layout para o LinearLayout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailLayout.setLayoutParams(layoutParams);
        detailLayout.setPadding(4, 4, 4, 4);

        // Cria um TextView para exibir o nome da odd
        TextView nameOdd = new TextView(context);

        // Define o texto do TextView com base na presença de oddHandicap
        if (oddHandicap != null) {
            nameOdd.setText(getOddNameFormat(oddHandicap.getName(),oddDetail.getName()));
        } else {
            nameOdd.setText(oddDetail.getName());
        }

        nameOdd.setBackgroundColor(Color.parseColor("#b7eebf"));
        nameOdd.setTextColor(Color.BLACK);
        nameOdd.setTextSize(18);
        // A width of 0 with weights 2 and 1 splits the row so the name gets two thirds and the
        // value one third.
        nameOdd.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        nameOdd.setPadding(8, 8, 8, 8);

        // Cria um TextView para exibir o valor da odd
        TextView valueOdd = new TextView(context);

        // Define o texto do TextView com base na presença de oddHandicap
        if (oddHandicap != null) {
            valueOdd.setText(oddHandicap.getValue());
        } else {
            valueOdd.setText(oddDetail.getValue());
        }

        // updateButtonBackground below replaces this colour with a drawable chosen by selection
        // state.
        valueOdd.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
        valueOdd.setTextColor(Color.BLACK);
        valueOdd.setTextSize(18);
        valueOdd.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        valueOdd.setPadding(8, 8, 8, 8);
        valueOdd.setGravity(Gravity.CENTER);

        // Configura o listener do botão de valor
        valueOdd.setOnClickListener(v -> handleOddSelection(valueOdd, odd, oddDetail, oddHandicap));

        // Atualiza a cor de fundo do botão de valor
        updateButtonBackground(valueOdd, odd, oddDetail, oddHandicap);

        // Adiciona os TextViews ao LinearLayout
        detailLayout.addView(nameOdd);
        detailLayout.addView(valueOdd);

        // Adiciona o LinearLayout ao layout pai
        layout.addView(detailLayout);
    }

    /**
     * Toggles a selection. A bet that matches on isApostaExistente's fields is removed. Otherwise
     * every bet with the same event text is dropped before the new one is added, so picking
     * another outcome of the same match replaces the earlier pick.
     */
    private void handleOddSelection(View view, Odd odd, OddDetail oddDetail, OddHandcap oddHandicap) {
        CadastroAposta novaAposta = createCadastroAposta(match, odd, oddDetail, oddHandicap);

        if (isApostaExistente(novaAposta)) {
            TelaInicialActivity.apostas.remove(novaAposta);
        } else {
            removeApostasDoMesmoEvento(novaAposta.getEvento());
            TelaInicialActivity.apostas.add(novaAposta);
        }

        // Rebinding every card makes each value cell recompute its highlight from the updated
        // list.
        notifyDataSetChanged();
        EventBus.getDefault().post(new ApostasChangedEvent(false));
        if (parentDialog != null) {
            parentDialog.dismiss();
        }
    }

    /**
     * The evento text "Local X Visitor" is the key used for same-event replacement. Handicap rows
     * take their label, cota and id from the handicap entry, and other rows take them from the
     * detail.
     */
    private CadastroAposta createCadastroAposta(Match match, Odd odd, OddDetail oddDetail, OddHandcap oddHandicap) {
        CadastroAposta novaAposta = new CadastroAposta();
        novaAposta.setEvento(match.getLocalteam().getName() + " X " + match.getVisitorteam().getName());
        novaAposta.setMercado(odd.getName_pt());


        if (oddHandicap != null) {
            novaAposta.setAposta(getOddNameFormat(oddHandicap.getName(),oddDetail.getName()));
            novaAposta.setIs_handicap(true);
            novaAposta.setCota(oddHandicap.getValue());
            novaAposta.setId_palpite(oddHandicap.getId());
        } else {
            novaAposta.setAposta(oddDetail.getName());
            novaAposta.setIs_handicap(false);
            novaAposta.setCota(oddDetail.getValue());
            novaAposta.setId_palpite(oddDetail.getId());
        }

        novaAposta.setNome_liga(match.getNome_liga());
        // Date and time are joined with a single space.
        novaAposta.setData_evento(match.getDate() + " " + match.getTime());
        novaAposta.setId_evento(match.getId());

        return novaAposta;
    }

    /**
     * Compares evento, mercado, aposta, cota and the handicap flag; ids and league are not
     * compared.
     */
    private boolean isApostaExistente(CadastroAposta novaAposta) {
        for (CadastroAposta aposta : TelaInicialActivity.apostas) {
            if (aposta.getEvento().equals(novaAposta.getEvento()) &&
                    aposta.getMercado().equals(novaAposta.getMercado()) &&
                    aposta.getAposta().equals(novaAposta.getAposta()) &&
                    aposta.getCota().equals(novaAposta.getCota()) &&
                    aposta.isIs_handicap() == novaAposta.isIs_handicap()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks backwards so removing index i does not shift the entries still to visit. A forward
     * loop would skip the element that follows each removal.
     */
    private void removeApostasDoMesmoEvento(String eventoAtual) {
        for (int i = TelaInicialActivity.apostas.size() - 1; i >= 0; i--) {
            if (TelaInicialActivity.apostas.get(i).getEvento().equals(eventoAtual)) {
                TelaInicialActivity.apostas.remove(i);
            }
        }
    }

    /**
     * Rebuilds the bet this row would create. If it is already selected, the cell gets
     * button_odd_background with white text; otherwise it gets botao_odd_nao_selecionado with
     * black text.
     */
    private void updateButtonBackground(View buttonValueOdd, Odd odd, OddDetail oddDetail, OddHandcap oddHandicap) {
        CadastroAposta aposta = createCadastroAposta(match, odd, oddDetail, oddHandicap);

        if (isApostaExistente(aposta)) {
            buttonValueOdd.setBackground(ContextCompat.getDrawable(context, R.drawable.button_odd_background));
            ((TextView) buttonValueOdd).setTextColor(Color.WHITE);
        } else {
            buttonValueOdd.setBackground(ContextCompat.getDrawable(context, R.drawable.botao_odd_nao_selecionado));
            ((TextView) buttonValueOdd).setTextColor(Color.BLACK);
        }
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and \p{M} strips the
     * marks, so "Ação" becomes "Acao".
     */
    private static String normalize(String input) {
        return Normalizer.normalize(input, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "");
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query counts as empty. The query is trimmed, but market names are not.
                String query = charSequence == null ? "" : normalize(charSequence.toString()).toUpperCase().trim();
                List<Odd> filteredOdds = new ArrayList<>();

                // An empty query restores the full original list.
                if (query.isEmpty()) {
                    filteredOdds.addAll(originalList);  // Retorna todos os itens originais
                } else {
                    for (Odd odd : originalList) {
                        if (normalize(odd.getName_pt()).toUpperCase().contains(query)) {
                            filteredOdds.add(odd);  // Adiciona apenas odds que correspondem à busca
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredOdds;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // filteredList is final, so it is refilled in place rather than replaced.
                filteredList.clear();
                filteredList.addAll((List<Odd>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the title and the container that onBindViewHolder fills with rows, both taken from
     * item_odd_detail.
     */
    public static class OddDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tvOddTitle;
        LinearLayout layoutOddDetails;

        public OddDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOddTitle = itemView.findViewById(R.id.tvOddTitle);
            layoutOddDetails = itemView.findViewById(R.id.layoutOddDetails);
        }
    }
}
