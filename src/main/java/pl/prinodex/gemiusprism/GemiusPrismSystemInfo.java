/*
 * Extends the shared report configuration with three strings. The category path goes into every
 * hit `GemiusPrism` sends, while client and platform are applied to `GemiusPrismClient` only once,
 * when it is constructed.
 */
package pl.prinodex.gemiusprism;

import pl.prinodex.flexistats.BaseReportSystemInfo;

public class GemiusPrismSystemInfo extends BaseReportSystemInfo {

    public String categoryPath;
    public String client;
    public String platform;

    public String getCategoryPath() {
        return categoryPath;
    }

    public String getClient() {
        return client;
    }

    public String getPlatform() {
        return platform;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
