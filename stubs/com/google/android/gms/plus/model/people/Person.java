/*
 * Stand-in for Google Play services (a sign-in service, not served and not rebuilt here): a Google+
 * person with the members that GooglePlusHelper reads.
 */
package com.google.android.gms.plus.model.people;

public final class Person {

    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String id;
    private final String displayName;
    private final Image image;
    private final String url;

    public Person(String id, String displayName, String imageUrl, String url) {
        this.id = id;
        this.displayName = displayName;
        this.image = new Image(imageUrl);
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Image getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
