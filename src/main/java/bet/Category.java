package bet;

import java.util.List;

/**
 * A league as the API sends it: its name, region, country code and the matches of the day asked.
 */
public class Category {
    private String name;
    private String regiao;
    private String code;
    private List<Match> matches;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegiao() {
        return regiao;
    }

    public void setRegiao(String regiao) {
        this.regiao = regiao;
    }

    public String getCode() {
        return code;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }
}
