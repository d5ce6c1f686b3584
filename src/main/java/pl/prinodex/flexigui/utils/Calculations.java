package pl.prinodex.flexigui.utils;

public class Calculations {

    /**
     * Share of part in all on a 0 to 100 scale, e.g. 30 of 120 gives 25; 0 when all is 0.
     */
    public static int percentOfTwoNumbers(long part, long all) {
        if (all == 0) {
            return 0;
        }
        return (int) (part * 100 / all);
    }
}
