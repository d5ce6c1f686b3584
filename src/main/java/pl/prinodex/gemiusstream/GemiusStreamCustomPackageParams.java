/*
 * Holds the key names for custom package parameters; the categorization constants use shorter keys
 * such as TYPE and TITLE.
 */
package pl.prinodex.gemiusstream;

public class GemiusStreamCustomPackageParams {

    public static final String PLAYER = "PLAYER";
    public static final String GROUP = "GROUP";
    public static final String CATEGORIZATION_TYPE = "TYPE";
    public static final String CATEGORIZATION_DISTRIBUTOR = "DISTRIBUTOR";
    public static final String CATEGORIZATION_TITLE = "TITLE";
    public static final String CATEGORIZATION_SERIES = "SERIES";

}
