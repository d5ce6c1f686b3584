package pl.prinodex.gemiusaudience;

import pl.prinodex.flexistats.BaseReportSystemInfo;

/**
 * System info for Gemius Audience service.
 */
public class GemiusAudienceSystemInfo extends BaseReportSystemInfo {
    /**
     * Combined with platform by GemiusAudienceParams.getClientData into the "c" custom parameter.
     */
    private String client;
    private String platform;
    /**
     * Kept as an int, but sent to the service as String.valueOf(typology).
     */
    private int typology;
    /**
     * Passed unchanged to ProgramData.setPremiereDate; its format is not checked here.
     */
    private String premiereDate;
    private String series;
    /**
     * Sent as the "cat" custom parameter, and functionalCategory below is sent as "KAF".
     */
    private String categoryPath;
    private String functionalCategory;

    /**
     * @return category path.
     */
    public String getCategoryPath() {
        return categoryPath;
    }

    /**
     * @return client.
     */
    public String getClient() {
        return client;
    }

    /**
     * @return functional category.
     */
    public String getFunctionalCategory() {
        return functionalCategory;
    }

    /**
     * @return platform
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * @return premiere date
     */
    public String getPremiereDate() {
        return premiereDate;
    }

    /**
     * @return series
     */
    public String getSeries() {
        return series;
    }

    /**
     * @return typology
     */
    public int getTypology() {
        return typology;
    }

    /**
     * @param categoryPath category path
     */
    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    /**
     * @param client client
     */
    public void setClient(String client) {
        this.client = client;
    }

    /**
     * @param functionalCategory functional category
     */
    public void setFunctionalCategory(String functionalCategory) {
        this.functionalCategory = functionalCategory;
    }

    /**
     * @param platform platform
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * @param premiereDate premiere date
     */
    public void setPremiereDate(String premiereDate) {
        this.premiereDate = premiereDate;
    }

    /**
     * @param series series
     */
    public void setSeries(String series) {
        this.series = series;
    }

    /**
     * @param typology typology
     */
    public void setTypology(int typology) {
        this.typology = typology;
    }
}
