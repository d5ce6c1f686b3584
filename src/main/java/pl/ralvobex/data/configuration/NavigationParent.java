/*
 * Wraps the versioned entries of one endpoint, and only the "1.0" entry is kept as a
 * NavigationChild.
 */
package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NavigationParent {

    /**
     * Gson reads only the "1.0" key here, so entries under any other key in the same JSON object
     * are ignored.
     */
    @SerializedName("1.0")
    @Expose
    public NavigationChild navigationChild;

    public NavigationChild getNavigationChild() {
        return navigationChild;
    }

    public void setNavigationChild(NavigationChild navigationChild) {
        this.navigationChild = navigationChild;
    }
}
