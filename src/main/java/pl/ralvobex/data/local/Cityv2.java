/*
 * Serves both as a Room row of the city table and as a Gson model of a city sent by the server.
 * Room builds rows through the four-argument constructor, its only constructor not marked @Ignore,
 * and fills country_id through its field or setter. The no-argument constructor is left for Gson
 * and other callers. The search indexes are transient and ignored by Room, so they are neither
 * stored in the table nor read from JSON.
 */
package pl.ralvobex.data.local;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city: a row of cities.db (id, name, position, country), also the city of an air-quality
 * station with its commune. The start / end indexes mark the part of the name that a search
 * matched; -1 when nothing matched.
 */
@Entity(tableName = "city")
public class Cityv2 implements Serializable {
    @PrimaryKey
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("lat")
    public double lat;

    @Expose
    @SerializedName("lng")
    public double lng;

    @ColumnInfo(name = "country_id")
    @Expose
    @SerializedName("country_id")
    public int country_id;

    /**
     * Ignored by Room, so only JSON fills it; it is null for rows read from the table.
     */
    @Ignore
    @Expose
    @SerializedName("commune")
    public Commune commune;

    /**
     * -1 means no part of the name matched; setmStartIndex and setmEndIndex change it. A copy made
     * through Java serialization holds 0 here, not -1, because field initialisers don't run for
     * the copy.
     */
    @Ignore
    public transient int mStartIndex = -1;

    @Ignore
    public transient int mEndIndex = -1;

    @Ignore
    public Cityv2() {
    }

    public Cityv2(int id, String name, double lat, double lng) {
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public Commune getCommune() {
        return commune;
    }

    public int getmStartIndex() {
        return mStartIndex;
    }

    public void setmStartIndex(int mStartIndex) {
        this.mStartIndex = mStartIndex;
    }

    public void setmEndIndex(int mEndIndex) {
        this.mEndIndex = mEndIndex;
    }

    /**
     * Gives the name, so any place that turns the object into text shows the city's name.
     */
    @NonNull
    @Override
    public String toString() {
        return name;
    }

    /**
     * The commune that an air-quality station's city belongs to.
     */
    public static class Commune implements Serializable {
        @Expose
        @SerializedName("communeName")
        public String communeName;

        public String getCommuneName() {
            return communeName;
        }

        public void setCommuneName(String communeName) {
            this.communeName = communeName;
        }
    }
}
