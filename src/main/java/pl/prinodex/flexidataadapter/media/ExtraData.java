package pl.prinodex.flexidataadapter.media;

/**
 * One name/value pair from an extraData array.
 */
public class ExtraData {
    public String name;
    public String value;
}
