package bet;

import java.util.List;

/**
 * A market of a match, such as "Vencedor do Encontro", with its picks.
 */
public class Odd {
    private String name_pt;
    private List<OddDetail> details;

    public String getName_pt() {
        return name_pt;
    }

    public List<OddDetail> getDetails() {
        return details;
    }
}
