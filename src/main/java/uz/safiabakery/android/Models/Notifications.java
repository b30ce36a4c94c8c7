package uz.safiabakery.android.Models;

/** A news item: type "photo" items carry a picture file. */
public class Notifications {
    private String title;
    private String text;
    private String date;
    private String type;
    private String file;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getFile() {
        return file;
    }
}
