package pl.prinodex.flexidata.quality;

public class Quality implements Comparable {
    public enum TYPE {
        BEST,
        WORST,
        LAST
    }

    /**
     * Public and reassignable, so the constructor's mapping can be bypassed.
     */
    public String qualityString; /// 640p, 320p etc.

    /*
    * A null argument or "384p" maps to "320p".
    * */
    public Quality(String qualityString) {
        this.qualityString = qualityString == null || qualityString.equalsIgnoreCase("384p") ? "320p" : qualityString;
    }

    public final boolean isNumeric(String str)
    {
        return  str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }


    /**
     * Drops the last character and compares the numbers, so this "1080p" against "720p" gives 1.
     * Non-Quality arguments or null strings give 0.
     */
    @Override
    public int compareTo(Object other) {
        if (other instanceof Quality) {
            String strQuality1 = ((Quality) other).qualityString;

            if (strQuality1 != null && qualityString != null) {
                // perform comparison - 256p is less than 320p
                String q = strQuality1.substring(0, strQuality1.length() - 1);
                String qThis = qualityString.substring(0, qualityString.length() - 1);

                if (isNumeric(q) && isNumeric(qThis)) {
                    int val1 = Integer.parseInt(q);
                    int val2 = Integer.parseInt(qThis);

                    if (val2 < val1) {
                        return -1;
                    } else if (val2 > val1) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    // non-numeric values fall back to string comparison
                    return strQuality1.compareTo(qualityString);
                }
            }
        }

        return 0;
    }

    /**
     * A String is normalized through the constructor first, so a "320p" Quality equals the string
     * "384p".
     */
    @Override
    public boolean equals(Object o) {
        Quality q = null;
        if(o != null) {
            if(o instanceof Quality) { /// instanceof lets subclasses with the same quality value compare equal
                q = (Quality) o;
            }else if(o instanceof String){
                q = new Quality((String) o);
            }
        }

        return (q != null && q.qualityString.equals(qualityString));
    }

    @Override
    public int hashCode() {
        return qualityString == null ? 0 : qualityString.hashCode();
    }

    public String getQualityString() {
        return qualityString;
    }
}
