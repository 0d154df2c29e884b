/*
 * Adapter that turns a list of Aposta objects into item_aposta2 rows. onBindViewHolder hands each
 * item to ApostaViewHolder.bind. bind fills liga, a compact event date, confronto, the mercado
 * name, palpite and cota, then styles a status badge. For statuses other than "pendente" and
 * "adiado" it also shows the first-half and final scores. From those two scores it derives the
 * second-half score and a result label, and colors the four texts for "ganhou" or "perdeu". The
 * helpers fall back to a fixed value or to the input text when a string cannot be parsed.
 */
package com.example.appbets;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import web.Aposta;

public class ApostaAdapter2 extends RecyclerView.Adapter<ApostaAdapter2.ApostaViewHolder> {

    /**
     * Held by reference and read on every bind; a null list reports zero items.
     */
    private List<Aposta> apostas;
    private Context context;

    public ApostaAdapter2(List<Aposta> apostas, Context context) {
        this.apostas = apostas;
        this.context = context;
    }

    @Override
    public ApostaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_aposta2, parent, false);
        return new ApostaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApostaViewHolder holder, int position) {
        Aposta aposta = apostas.get(position);
        holder.bind(aposta);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty, so onBindViewHolder is never reached for it.
        return apostas != null ? apostas.size() : 0;
    }

    static class ApostaViewHolder extends RecyclerView.ViewHolder {
        // Views existentes no XML
        TextView tvLiga;              // tv_nome_liga2
        TextView tvDataEvento;        // tv_data_hora2
        TextView tvConfronto;         // tv_confronto2
        TextView tvMercado;           // tv_nome_mercado2
        TextView tvPalpite;           // tv_palpite2
        TextView tvCota;              // tv_cota2
        TextView tvStatus;            // tv_status
        LinearLayout llTempos;        // primeiro_segundo_tempo
        TextView tvPrimeiroTempo;     // primeiro_tempo
        TextView tvSegundoTempo;      // segundo_tempo
        TextView tvResultadoFinal;    // resultado_final
        TextView tvResultadoFinal2;   // resultado_final2

        public ApostaViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLiga = itemView.findViewById(R.id.tv_nome_liga2);
            tvDataEvento = itemView.findViewById(R.id.tv_data_hora2);
            tvConfronto = itemView.findViewById(R.id.tv_confronto2);
            tvMercado = itemView.findViewById(R.id.tv_nome_mercado2);
            tvPalpite = itemView.findViewById(R.id.tv_palpite2);
            tvCota = itemView.findViewById(R.id.tv_cota2);
            tvStatus = itemView.findViewById(R.id.tv_status);
            llTempos = itemView.findViewById(R.id.primeiro_segundo_tempo);
            tvPrimeiroTempo = itemView.findViewById(R.id.primeiro_tempo);
            tvSegundoTempo = itemView.findViewById(R.id.segundo_tempo);
            tvResultadoFinal = itemView.findViewById(R.id.resultado_final);
            tvResultadoFinal2 = itemView.findViewById(R.id.resultado_final2);
        }

        public void bind(Aposta aposta) {

            // Definindo valores nos campos de visualização
            tvLiga.setText(aposta.getLiga());
            // The event date is shortened; text that does not parse appears unchanged.
            tvDataEvento.setText(convertToShortDateTime(aposta.getData_evento()));

            tvConfronto.setText(aposta.getConfronto());

            // getMercado() and getPalpite() must be non-null, since their fields are read without
            // checks.
            tvMercado.setText(aposta.getMercado().getNome_pt());
            tvPalpite.setText(aposta.getPalpite().getPalpite());
            // Uses the device's default locale, so the decimal separator can be a comma: 1.5 shows
            // as "1.50" or "1,50".
            tvCota.setText(String.format("%.2f", aposta.getPalpite().getCota()));

            // Definindo o fundo com base no status
            switch (aposta.getStatus().toLowerCase()) {
                case "pendente":
                    tvStatus.setBackgroundResource(R.drawable.status_pendente);
                    tvStatus.setText("PENDENTE");
                    break;
                case "ganhou":
                    tvStatus.setBackgroundResource(R.drawable.status_ganhou);
                    tvStatus.setText("GANHOU");
                    break;
                case "adiado":
                    tvStatus.setBackgroundResource(R.drawable.status_adiado);
                    tvStatus.setText("ADIADO");
                    break;
                case "perdeu":
                    tvStatus.setBackgroundResource(R.drawable.status_perdeu);
                    tvStatus.setText("PERDEU");
                    break;
                default:
                    // Valor padrão se nenhum dos casos for correspondente
                    break;
            }

            // Preenchendo os dados nos TextViews correspondentes
            if (aposta.getStatus().equalsIgnoreCase("PENDENTE") ||
                    aposta.getStatus().equalsIgnoreCase("ADIADO")) {
                // Esconde o LinearLayout se o status for "PENDENTE" ou "ADIADO"
                llTempos.setVisibility(View.GONE);
            } else {
                // Set explicitly because a recycled row may have been hidden while bound to a
                // pending or postponed item.
                llTempos.setVisibility(View.VISIBLE);
                tvPrimeiroTempo.setText(aposta.getPrimeiro_tempo());
                tvResultadoFinal.setText(aposta.getResultado_final());

                // Both score strings must be non-null here; the derived values come from the same
                // two strings shown just above.
                tvSegundoTempo.setText(calculateSegundoTempo(aposta.getPrimeiro_tempo(), aposta.getResultado_final()));
                // Only "ganhou" and "perdeu" set text colors below; any other status shown here
                // keeps the colors the recycled view already had.
                tvResultadoFinal2.setText(calculateResultadoFinal2(aposta.getResultado_final()));

                // Definindo as cores dos textos com base no status
                if (aposta.getStatus().equalsIgnoreCase("ganhou")) {
                    // Cor para "ganhou"
                    int greenColor = Color.parseColor("#006400");
                    tvPrimeiroTempo.setTextColor(greenColor);
                    tvSegundoTempo.setTextColor(greenColor);
                    tvResultadoFinal.setTextColor(greenColor);
                    tvResultadoFinal2.setTextColor(greenColor);
                } else if (aposta.getStatus().equalsIgnoreCase("perdeu")) {
                    // Cor para "perdeu"
                    int redColor = Color.parseColor("#FF0000");
                    tvPrimeiroTempo.setTextColor(redColor);
                    tvSegundoTempo.setTextColor(redColor);
                    tvResultadoFinal.setTextColor(redColor);
                    tvResultadoFinal2.setTextColor(redColor);
                }
            }
        }

        /**
         * Derives the second half by subtracting the first-half score from the final score, side
         * by side. Example: "[1-0]" and "[3-2]" become "1-0" and "3-2", giving "[2-2]". If either
         * string does not split into exactly two integers, the result is "[0-0]"; a null argument
         * throws.
         */
        private String calculateSegundoTempo(String primeiroTempo, String resultadoFinal) {
            // Remover todos os colchetes dos valores
            primeiroTempo = primeiroTempo.replace("[", "").replace("]", "");
            resultadoFinal = resultadoFinal.replace("[", "").replace("]", "");

            String[] primeiroTempoParts = primeiroTempo.split("-");
            String[] resultadoFinalParts = resultadoFinal.split("-");

            // A score with a negative number or extra dashes splits into more than two parts and
            // falls through to the default.
            if (primeiroTempoParts.length == 2 && resultadoFinalParts.length == 2) {
                try {
                    int primeiroTempoHome = Integer.parseInt(primeiroTempoParts[0].trim());
                    int primeiroTempoAway = Integer.parseInt(primeiroTempoParts[1].trim());
                    int resultadoFinalHome = Integer.parseInt(resultadoFinalParts[0].trim());
                    int resultadoFinalAway = Integer.parseInt(resultadoFinalParts[1].trim());

                    return "[" + (resultadoFinalHome - primeiroTempoHome) + "-" + (resultadoFinalAway - primeiroTempoAway) + "]";
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return "[0-0]";
        }

        /**
         * Labels the final score by comparing its sides: "[3-2]" gives CASA, "[1-1]" EMPATE and
         * "[0-2]" FORA. A score that does not parse as two integers gives "-", and a null argument
         * throws.
         */
        private String calculateResultadoFinal2(String resultadoFinal) {
            resultadoFinal = resultadoFinal.replace("[", "").replace("]", "");
            String[] resultadoFinalParts = resultadoFinal.split("-");

            if (resultadoFinalParts.length == 2) {
                try {
                    int resultadoFinalHome = Integer.parseInt(resultadoFinalParts[0].trim());
                    int resultadoFinalAway = Integer.parseInt(resultadoFinalParts[1].trim());

                    if (resultadoFinalHome > resultadoFinalAway) {
                        return "CASA";
                    } else if (resultadoFinalHome == resultadoFinalAway) {
                        return "EMPATE";
                    } else {
                        return "FORA";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return "-";
        }

        // Metodo para converter data/hora para formato compacto
        public static String convertToShortDateTime(String inputDateTime) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM HH:mm", new Locale("pt", "BR")); // Formato: "Dia/Mês HH:mm"

            try {
                Date date = inputFormat.parse(inputDateTime);
                return outputFormat.format(date); // Converte para formato compacto, como "11/08 18:00"
            } catch (ParseException e) {
                e.printStackTrace();
                return inputDateTime; // Em caso de erro, retorna a string original
            }
        }
    }
}
