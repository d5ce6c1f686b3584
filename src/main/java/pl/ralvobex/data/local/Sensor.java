/*
 * Keeps one displayable sensor entry: a name with an optional sub-name, an order value, a
 * background id and a progress fraction.
 */
package pl.ralvobex.data.local;

@SuppressWarnings("unused")
public class Sensor {

    public int resIdBackground;
    public int order;
    public String name;
    /**
     * Starts empty rather than null, so getSubName returns a String unless setSubName is given
     * null.
     */
    public String subName = "";

    public float percent;

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Stores a fraction but reports a percentage: after setPercent(0.25f) this returns 25.
     */
    public float getPercent() {
        return percent * 100f;
    }

    public int getResIdBackground() {
        return resIdBackground;
    }

    public String getSubName() {
        return subName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setResIdBackground(int resIdBackground) {
        this.resIdBackground = resIdBackground;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
