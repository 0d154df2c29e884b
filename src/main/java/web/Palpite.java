package web;

/**
 * The pick of a placed bet and its odd.
 */
public class Palpite {
    private String palpite;
    private double cota;

    public String getPalpite() {
        return palpite;
    }

    public double getCota() {
        return cota;
    }
}
