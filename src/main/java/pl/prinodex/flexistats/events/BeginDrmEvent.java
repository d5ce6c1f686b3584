/*
 * Report event that passes position, duration, quality and mode to the BaseReportEvent constructor
 * and adds a license id and a sell model string, stored as given and exposed through getters.
 */
package pl.prinodex.flexistats.events;

import pl.prinodex.flexistats.BaseReportEvent;
import pl.prinodex.flexistats.dto.SOURCE;

public class BeginDrmEvent extends BaseReportEvent {
    public String licenseId;
    public String sellModel;

    public BeginDrmEvent(int playingPosition, int playingDuration, String quality, SOURCE mode, String licenseId, String sellModel) {
        super(playingPosition, playingDuration, quality, mode);
        this.licenseId = licenseId;
        this.sellModel = sellModel;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getSellModel() {
        return sellModel;
    }
}
