/*
 * Mutable holder for one guide entry's display data: the main image URL and its pixel size, title,
 * description, category, media id, price text and cpid. Every field is public and also has a
 * getter and setter that read or write the same field directly. No checks or defaults are applied,
 * so unset Strings stay null and unset ints stay 0.
 */
package pl.prinodex.flexidataadapter.media.uiobjects;

/**
 * Common data holder for mediaguide objects.
 *
 */
public class GuiDef {
    
    /**
     * Main image url
     */
    public String imageUrl;
    /**
     * Main image width
     */
    public int width;
    /**
     * Main image height
     */    
    public int height;
    /**
     * Media title
     */    
    public String title;
    /**
     * A plain int with no checks; it reads 0 until set.
     */
    public int cpid;
    /**
     * Media description
     */    
    public String description;
    /**
     * Category information, if present
     */    
    public String category;
    /**
     * Media ID
     */  
    public String mediaId;
    /**
     * The price is stored as a String, so this class applies no numeric or currency handling to
     * it.
     */
    public String priceString;
   
    
    /**
     * Each getter returns its field as stored, with no copying or fallback value.
     */
    public String getCategory() {
        return category;
    }
    public int getCpid() {
        return cpid;
    }
    public String getDescription() {
        return description;
    }
    public int getHeight() {
        return height;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getMediaId() {
        return mediaId;
    }
    public String getPriceString() {
        return priceString;
    }
    public String getTitle() {
        return title;
    }
    public int getWidth() {
        return width;
    }
    
    /**
     * Each setter stores its argument unchecked, so null text or negative sizes are accepted.
     */
    public void setCategory(String category) {
        this.category = category;
    }
    public void setCpid(int cpid) {
        this.cpid = cpid;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setWidth(int width) {
        this.width = width;
    }    
}
