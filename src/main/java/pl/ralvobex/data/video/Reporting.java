/*
 * Groups the two reporting entries attached to a Category, "gprism" and "planet", each parsed into
 * its own object. Either is null when its key is missing.
 */
package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reporting implements Serializable {

    @Expose
    @SerializedName("gprism")
    public Gprism gprism;

    @Expose
    @SerializedName("planet")
    public Planet planet;

    public Gprism getGprism() {
        return gprism;
    }

    public Planet getPlanet() {
        return planet;
    }

    public void setGprism(Gprism gprism) {
        this.gprism = gprism;
    }

    public void setPlanet(Planet planet) {
        this.planet = planet;
    }
}
