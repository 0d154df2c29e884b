/*
 * Holds one match as Gson fills it from the events response, by field name and with no setters.
 * MatchAdapter reads both teams, joins date and time into one short text for the row, and passes
 * the match and its odds to OddDetailAdapter.
 */
package bet;

import java.util.List;

/**
 * One event of a league: its teams, date ("yyyy-MM-dd"), time ("HH:mm") and markets.
 */
public class Match {
    private int id;
    private String nome_liga;
    private String date;
    private String time;
    private Team localteam;
    private Team visitorteam;
    private List<Odd> odds;

    public int getId() {
        return id;
    }

    public String getNome_liga() {
        return nome_liga;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public Team getLocalteam() {
        return localteam;
    }

    public Team getVisitorteam() {
        return visitorteam;
    }

    public List<Odd> getOdds() {
        return odds;
    }
}
