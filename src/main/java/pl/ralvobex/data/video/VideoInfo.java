/*
 * Plain holder for a video's id, title, description, age group, expiration date and played
 * progress, with no JSON or database annotations. Callers fill it either through the six-argument
 * constructor or through the empty one plus setters, and nothing here validates or derives any
 * value.
 */
package pl.ralvobex.data.video;

public class VideoInfo {

    public String id;

    public String title;

    public String description;

    public int ageGroup;

    /**
     * Kept as a string; nothing here parses or checks it.
     */
    public String expirationDate;

    public int progressPlayed;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAgeGroup() {
        return this.ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getExpirationDate() {
        return this.expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getProgressPlayed() {
        return this.progressPlayed;
    }

    public void setProgressPlayed(int progressPlayed) {
        this.progressPlayed = progressPlayed;
    }

    public VideoInfo(String id, String title, String description, int ageGroup, String expirationDate, int progressPlayed) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.ageGroup = ageGroup;
        this.expirationDate = expirationDate;
        this.progressPlayed = progressPlayed;
    }

    /**
     * Leaves the strings null and the numbers 0 until the setters run.
     */
    public VideoInfo() {
    }

}
