/*
 * An immutable holder filled entirely by its constructor. Of its six values, only the title and
 * the text message have getters.
 */
package uz.safiabakery.android.Android;

/**
 * What a push message carries, as MyFirebaseMessagingService reads it.
 */
public class NotificationData {
    /**
     * The image name, id, sound and click action are kept but cannot be read from outside this
     * class.
     */
    private String imageName;
    private int id;
    private String title;
    private String textMessage;
    private String sound;
    private String clickAction;

    public NotificationData(String imageName, int id, String title, String textMessage, String sound, String clickAction) {
        this.imageName = imageName;
        this.id = id;
        this.title = title;
        this.textMessage = textMessage;
        this.sound = sound;
        this.clickAction = clickAction;
    }

    public String getTitle() {
        return title;
    }

    public String getTextMessage() {
        return textMessage;
    }
}
