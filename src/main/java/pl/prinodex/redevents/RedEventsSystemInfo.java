/*
 * Holds the Red Events settings (portal, production flag and cycle interval) on top of the base
 * report system info.
 */
package pl.prinodex.redevents;

import pl.prinodex.flexistats.BaseReportSystemInfo;

/**
 * Informacje niezbędne aby zainicjować system Red Events
 */
public class RedEventsSystemInfo extends BaseReportSystemInfo {

    public String portal;
    public boolean production;
    public int intervalInSeconds;


    public RedEventsSystemInfo() {
    }


    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setProduction(boolean production) {
        this.production = production;
    }

    public void setIntervalInSeconds(int intervalInSeconds) {
        this.intervalInSeconds = intervalInSeconds;
    }


    public String getPortal() {
        return portal;
    }

    public boolean isProduction() {
        return production;
    }

    /**
     * Outside production the configured value is ignored and 20 is returned; a set interval of 60
     * yields 60 only when production is true.
     */
    public int getIntervalInSeconds() {
        if (isProduction()) {
            return intervalInSeconds;
        } else {
            return 20;
        }
    }
}
