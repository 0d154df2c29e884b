package bet;

import java.util.List;

/**
 * A pick of a market with its odd as text. A pick with handicap entries carries them in odds.
 */
public class OddDetail {
    private int id;
    private String name;
    private String value;
    private List<OddHandcap> odds;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public List<OddHandcap> getOdds() {
        return odds;
    }
}
