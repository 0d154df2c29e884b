/*
 * Holds one bet of a ticket as Gson fills it from the getBilhete response. The snake_case field
 * names are the JSON keys, and there are no setters. The score fields primeiro_tempo and
 * resultado_final are kept as the text sent.
 */
package web;

/**
 * A bet of a ticket as the API sends it. Scores come as "[home-away]".
 */
public class Aposta {
    private String liga;
    private String data_evento;
    private String confronto;
    private Mercado mercado;
    private Palpite palpite;
    private String status;
    private String primeiro_tempo;
    private String resultado_final;

    public String getLiga() {
        return liga;
    }

    public String getData_evento() {
        return data_evento;
    }

    public String getConfronto() {
        return confronto;
    }

    public Mercado getMercado() {
        return mercado;
    }

    public Palpite getPalpite() {
        return palpite;
    }

    public String getStatus() {
        return status;
    }

    public String getPrimeiro_tempo() {
        return primeiro_tempo;
    }

    public String getResultado_final() {
        return resultado_final;
    }
}
