/*
 * Marker event with no fields; receivers act on its type alone.
 */
package pl.ralvobex.data.eventBus;

public class ChangeLayoutEvent {

}
