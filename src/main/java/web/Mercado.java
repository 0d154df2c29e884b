package web;

/**
 * The market of a placed bet.
 */
public class Mercado {
    private String nome_pt;

    public String getNome_pt() {
        return nome_pt;
    }
}
