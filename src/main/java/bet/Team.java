package bet;

/**
 * A side of a match.
 */
public class Team {
    private String name;

    public String getName() {
        return name;
    }
}
