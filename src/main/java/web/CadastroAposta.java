/*
 * Holds one bet selection kept in TelaInicialActivity.apostas. equals and hashCode use only
 * evento, mercado, aposta, cota and is_handicap. Two selections that differ only in id_palpite,
 * nome_liga, data_evento or id_evento therefore count as the same bet in list lookups and hash
 * sets.
 */
package web;

import java.util.Objects;

/**
 * A bet selection made on the odds dialog. Two selections are the same bet when evento, mercado,
 * aposta, cota and is_handicap match, as OddDetailAdapter compares them.
 */
public class CadastroAposta {
    private String evento;
    private String mercado;
    private String aposta;
    private String cota;
    private boolean is_handicap;
    /**
     * This field and the three below have only setters and are left out of equals, so setting them
     * never makes a selection a different bet.
     */
    private int id_palpite;
    private String nome_liga;
    private String data_evento;
    private int id_evento;

    public String getEvento() {
        return evento;
    }

    public void setEvento(String evento) {
        this.evento = evento;
    }

    public String getMercado() {
        return mercado;
    }

    public void setMercado(String mercado) {
        this.mercado = mercado;
    }

    public String getAposta() {
        return aposta;
    }

    public void setAposta(String aposta) {
        this.aposta = aposta;
    }

    public String getCota() {
        return cota;
    }

    public void setCota(String cota) {
        this.cota = cota;
    }

    public boolean isIs_handicap() {
        return is_handicap;
    }

    public void setIs_handicap(boolean is_handicap) {
        this.is_handicap = is_handicap;
    }

    public void setId_palpite(int id_palpite) {
        this.id_palpite = id_palpite;
    }

    public void setNome_liga(String nome_liga) {
        this.nome_liga = nome_liga;
    }

    public void setData_evento(String data_evento) {
        this.data_evento = data_evento;
    }

    public void setId_evento(int id_evento) {
        this.id_evento = id_evento;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CadastroAposta)) return false;
        CadastroAposta other = (CadastroAposta) o;
        // Objects.equals treats two null fields as equal, so two freshly built selections with
        // nothing set are equal.
        return is_handicap == other.is_handicap
                && Objects.equals(evento, other.evento)
                && Objects.equals(mercado, other.mercado)
                && Objects.equals(aposta, other.aposta)
                && Objects.equals(cota, other.cota);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares. Dropping a field from one method but not the
        // other would break HashSet and HashMap lookups.
        return Objects.hash(evento, mercado, aposta, cota, is_handicap);
    }
}
