/*
 * Holds display data for a single item: name, short and full description, image source, artist id
 * and a rating, with constructors filling different subsets and getters and setters for most
 * fields.
 */
package com.android.myplex.ui.views;

public class DataHolderFor3D {
    private String name;
    private String description;
    private String imageSource;
    private String fulldescription;
    /**
     * Has no getter or setter, so it stays at 0 unless set inside the class.
     */
    private float userRatings;
    private String artistID;

    /**
     * Leaves every reference field null.
     */
    public DataHolderFor3D() {
    }

    /**
     * Image source is settable only through the constructors, since it has no setter.
     */
    public DataHolderFor3D(String imageSource){
        this.imageSource = imageSource;
    }

    public DataHolderFor3D(String imageSource,String description, String name){
        this.imageSource = imageSource;
        this.description = description;
        this.name = name;
    }

    /**
     * The parameter order puts fulldescription before description, so swapping them stores the
     * texts in the wrong fields.
     */
    public DataHolderFor3D(String imageSource,String fulldescription, String description, String name, String artistID)
    {
        this.imageSource = imageSource;
        this.fulldescription = fulldescription;
        this.description = description;
        this.name = name;
        this.artistID = artistID;
    }

    public String getFulldescription() {
        return fulldescription;
    }

    public void setFulldescription(String fulldescription) {
        this.fulldescription = fulldescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getArtistID() {
        return artistID;
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }
}
