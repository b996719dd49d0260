/*
 * Holds one game entry as Gson fills it from the feed. The fields have no setters, so only
 * deserialization sets them, and a key missing from the JSON leaves its field null.
 */
package taltetra.fs_soccer.sportstreet.models;

/**
 * One game of the feed.
 */
public class Datum {
    private String id;
    private String title;
    private String description;
    private String thumbnailUrl;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }
}
