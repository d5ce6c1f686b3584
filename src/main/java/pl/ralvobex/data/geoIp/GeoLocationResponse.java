/*
 * Holds a geolocation lookup result parsed by Gson: a country block, an extras block with an id
 * and a status, and a Location read from the "location" key. The two nested types are inner
 * classes, so each Country or Extra instance is tied to an enclosing GeoLocationResponse.
 */
package pl.ralvobex.data.geoIp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GeoLocationResponse {

    public Country country;

    public Extra extras;

    @Expose
    @SerializedName("location")
    public Location location;

    public Country getCountry() {
        return country;
    }

    public Extra getExtras() {
        return extras;
    }

    public Location getLocation() {
        return location;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setExtras(Extra extras) {
        this.extras = extras;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @SuppressWarnings("WeakerAccess")
    public class Country {

        public int geoname_id;

        public String iso_code;

        public int getGeoname_id() {
            return geoname_id;
        }

        public String getIso_code() {
            return iso_code;
        }

        public void setGeoname_id(int geoname_id) {
            this.geoname_id = geoname_id;
        }

        public void setIso_code(String iso_code) {
            this.iso_code = iso_code;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public class Extra {

        public int id;

        public int status;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
