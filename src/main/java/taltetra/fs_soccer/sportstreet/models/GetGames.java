package taltetra.fs_soccer.sportstreet.models;

import java.util.List;

/**
 * The games feed: {"data": [game, ...]}.
 */
public class GetGames {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
