package bet;

/**
 * A handicap entry of a pick. A "?" in its name stands for the pick's name.
 */
public class OddHandcap {
    private int id;
    private String name;
    private String value;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
