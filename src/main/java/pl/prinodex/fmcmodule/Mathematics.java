/*
 * Declares an empty class with no fields or methods.
 */
package pl.prinodex.fmcmodule;

public class Mathematics {

}
