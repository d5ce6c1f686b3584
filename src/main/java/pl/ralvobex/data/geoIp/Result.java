/*
 * Gson model of one geocoded address as a list of AddressComponent parts. The list starts empty,
 * so getAddressComponents returns a list even when the reply has no parts.
 */
package pl.ralvobex.data.geoIp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One address found by reverse geocoding.
 */
public class Result {
    @Expose
    @SerializedName("address_components")
    public List<AddressComponent> addressComponents = new ArrayList<>();

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }
}
