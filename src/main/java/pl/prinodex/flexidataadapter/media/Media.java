/*
 * Plain holder for a media asset's id, title, duration, age group and image list, each field with
 * its own setter.
 */
package pl.prinodex.flexidataadapter.media;

import java.util.List;

/**
 * A media asset as getMedia returns it.
 */
public class Media {

    public String id;
    public String title;
    public int duration;
    public int ageGroup;
    public List<Image> images;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void setImages(List<Image> images) {
        // Keeps the list passed in, not a copy; null is stored as given.
        this.images = images;
    }
}
