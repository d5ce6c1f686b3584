/*
 * Serves both as a Gson model for station JSON and as the Room entity for the "station" table, so
 * each field has a JSON key and also a column name (id keeps its own name). Room stores the Cityv2
 * city through CityConverter.
 */
package pl.ralvobex.data.air;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import pl.ralvobex.data.local.Cityv2;
import pl.ralvobex.database.CityConverter;

/**
 * Because the class is Serializable, Java serialization also writes city, so Cityv2 must be
 * Serializable too, or writing the object throws NotSerializableException.
 */
@Entity(tableName = "station")
@TypeConverters(CityConverter.class)
public class StationResponse implements Serializable{
    @SerializedName("city")
    @Expose
    @ColumnInfo(name = "city")
    public Cityv2 city;

    @ColumnInfo(name = "address_street")
    @Expose
    @SerializedName("addressStreet")
    public String addressStreet;

    /**
     * Read from JSON as "gegrLat" but stored in the column "lat"; the longitude likewise maps
     * "gegrLon" to "lng", so queries must use the column names.
     */
    @ColumnInfo(name = "lat")
    @Expose
    @SerializedName("gegrLat")
    public double gegrLat;

    @Expose
    @SerializedName("gegrLon")
    @ColumnInfo(name = "lng")
    public double gegrLon;

    /**
     * The primary key is the station id taken from JSON, not a generated one, so the same station
     * parsed twice maps to the same row.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("stationName")
    @Expose
    @ColumnInfo(name = "station_name")
    public String stationName;

    public String getAddressStreet() {
        return addressStreet;
    }

    public Cityv2 getCity() {
        return city;
    }

    public double getGegrLat() {
        return gegrLat;
    }

    public double getGegrLon() {
        return gegrLon;
    }

    public int getId() {
        return id;
    }

    public String getStationName() {
        return stationName;
    }

    public void setAddressStreet(String addressStreet) {
        this.addressStreet = addressStreet;
    }

    public void setCity(Cityv2 city) {
        this.city = city;
    }

    public void setGegrLat(double gegrLat) {
        this.gegrLat = gegrLat;
    }

    public void setGegrLon(double gegrLon) {
        this.gegrLon = gegrLon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
