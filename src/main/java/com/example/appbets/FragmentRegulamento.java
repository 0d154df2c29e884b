/*
 * Shows a fixed rules text, kept as an HTML string, in a TextView. It also swaps the host
 * activity's action bar title for a plain custom view and removes every options menu item while
 * this fragment's menu is in effect. The text is converted with Html.fromHtml each time the view
 * is created; nothing is loaded or edited at run time.
 */
package com.example.appbets;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class FragmentRegulamento extends Fragment {

    /**
     * Uses only h2, h3, b, p and br, which Html.fromHtml renders as headings, bold spans and
     * paragraph breaks. Line breaks come only from those tags; the \n sequences in section 6 are
     * read as ordinary whitespace. Changing the rules means editing this string. Any literal <, >
     * or & in new text has to be written as an HTML entity, and double quotes have to be escaped
     * for Java.
     */
    String regulamentoHtml = "<h2>Palpitex 08/08/2024 - 23:49</h2>" +
            "<h3><b>REGULAMENTO</b></h3>" +

            "<p><b>1 - Prêmios e limites por referência de apostas e eventos:</b><br>" +
            "O valor máximo por aposta e evento é de R$ 500,00 (Quinhentos reais). O valor máximo para pagamento de bilhete premiado é de mil vezes o valor apostado até o limite de R$ 20.000,00 (vinte mil reais) para apostas abaixo de R$ 10,00 (dez reais) e até o limite de R$ 10.000,00 (dez mil reais) para apostas acima de R$ 10,00 (dez reais).</p>" +

            "<p><b>2 - Resultados dos jogos:</b><br>" +
            "Os resultados de todos os jogos, segundo as regras das apostas esportivas, serão definidos ao final dos 90 minutos de jogo, incluindo os acréscimos e o tempo de compensação arbitrada pelo juiz da partida. Para definição do resultado final do jogo, segundo as regras das apostas esportivas, não valerá prorrogação, gol de ouro nem disputa de pênaltis.</p>" +

            "<p><b>3 - Prêmios de jogos que já tenham começado:</b><br>" +
            "A PALPITEX não pagará prêmios de jogos que já tenham começados e por erro de sistema continuaram disponíveis para apostas. Deste modo, nos JOGOS QUE COMEÇAREM ANTES DO HORÁRIO PREVISTO, e as apostas forem feitas após o início da partida, AS COTAÇÕES SERÃO DEVOLVIDAS, e em caso de apostas múltiplas, os demais jogos continuarão valendo. Em todos os casos, as apostas serão canceladas e o apostador terá o dinheiro devolvido.</p>" +

            "<p><b>4 - Cotações inseridas incorretamente:</b><br>" +
            "A PALPITEX não pagará prêmios de jogos que por erro de sistema tiveram as cotações inseridas incorretamente, onde visivelmente são demasiadamente altas. Neste caso, as apostas serão canceladas e o apostador terá o dinheiro devolvido. A PALPITEX não pagará prêmios de jogos que por acaso venham ocorrer em três TEMPOS ou MAIS, jogos desse tipo terão suas cotações DEVOLVIDAS!</p>" +

            "<p><b>5 - Problemas com premiações:</b><br>" +
            "Caso tenha problema com o recebimento das premiações envie uma mensagem para o administrador. (00)90000-0000.</p>" +

            "<p><b>6 - Jogos interrompidos, iniciados, abandonados ou cancelados:</b><br>" +
            "Todos os jogos são baseados no resultado ao final dos 90 minutos de jogo. Isto inclui qualquer tempo de compensação, mas não inclui: prorrogação, gol de ouro ou marcações de grandes penalidades.\n\n" +
            "Jogos Adiados, Reagendados ou Abandonados:\n\n" +
            "Quaisquer jogos não jogados ou adiados serão considerados \"Não Participantes\" para efeitos de resolução de apostas, a menos que sejam jogados em até 48 horas. Na eventualidade de isto acontecer, as apostas serão mantidas. Se o jogo não acontecer até o prazo final estipulado, todas as apostas serão canceladas e o dinheiro das apostas serão devolvidos (ressalva para casos onde a confederação determinar o jogo como finalizado antes dos 90 minutos, sendo assim o resultado final prevalecerá para resolução de apostas). Se houverem outros jogos em apostas “CASADINHAS” ou “COMBINADAS ” esses continuarão valendo.\n" +
            "Se uma partida for iniciada e não for completada, só valerão as apostas que forem resolvidas. Apostas indecisas serão DEVOLVIDAS E RECAUCULADAS. Se a partida for remarcada para até 48 horas, as apostas continuarão em abertas, aguardando a finalização da partida. COM EXCEÇÃO NAS PARTIDAS FEITAS AOS DOMINGOS, ESSAS SERÃO CANCELADAS.</p>" +

            "<p><b>7 - Compromisso da PALPITEX:</b><br>" +
            "A PALPITEX está empenhada em promover o Jogo Responsável. Promovemos o jogo como uma atividade de lazer e acreditamos que o jogo apenas poderá ser desfrutado se o jogador se mantiver no controle e jogar de forma responsável. No entanto, sabemos que para algumas pessoas, o jogo pode deixar de ser uma atividade de lazer inofensiva e tornar-se um problema financeiro e familiar.</p>" +

            "<p><b>8 - Recomendações para o jogo responsável:</b><br>" +
            "1. O jogo deve ser visto como uma forma de entretenimento e não como uma forma de fazer dinheiro.<br>" +
            "2. Aposte com sensatez e nunca persiga perdas.<br>" +
            "3. Aposte apenas aquilo que se pode dar ao luxo de perder.</p>" +

            "<p>4. Monitorize o tempo que passa a jogar.<br>" +
            "5. Faça pausas do jogo regularmente. Jogar de forma contínua pode fazer com que perca noção de tempo e perspectiva.<br>" +
            "6. Não jogue sob influência de álcool ou quando se sente aborrecido(a) ou deprimido(a). Se possuir preocupações com o seu jogo, favor nos contatar para o cancelamento do jogo antes da partida começar.</p>";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regulamento, container, false);
        TextView textView = view.findViewById(R.id.regulamento_text);
        // Html.fromHtml returns a Spanned, so the formatting becomes spans in the TextView. The
        // one-argument form parses in legacy mode.
        textView.setText(Html.fromHtml(regulamentoHtml));

        // The instanceof test is false for a null activity too, so this block is skipped when the
        // fragment is detached or its host is not an AppCompatActivity.
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                // This stores the standard title, but the setDisplayOptions call below hides it,
                // so the visible title comes from the custom view.
                actionBar.setTitle("Regulamento");

                TextView titleTextView = new TextView(getActivity());
                titleTextView.setText("Regulamento");
                // The float overload of setTextSize uses sp, so the 24 scales with the user's font
                // size setting.
                titleTextView.setTextSize(24);
                titleTextView.setTextColor(Color.BLACK);
                // This sets the whole option mask, not a single flag. Title, home and logo display
                // all turn off, and only the custom view is shown.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(titleTextView);
            }
        }

        // Without this call, onCreateOptionsMenu below is never called.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu, including those the activity added, so no action
        // or overflow items remain while this fragment takes part in building the menu.
        menu.clear();
    }

}
