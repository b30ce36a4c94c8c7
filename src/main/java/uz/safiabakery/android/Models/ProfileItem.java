package uz.safiabakery.android.Models;

/** A profile section: its title, the key that picks its screen, and whether a divider follows it. */
public class ProfileItem {
    private String title;
    private String value;
    private boolean divider;

    public ProfileItem(String title, String value, boolean divider) {
        this.title = title;
        this.value = value;
        this.divider = divider;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean hasDivider() {
        return divider;
    }
}
