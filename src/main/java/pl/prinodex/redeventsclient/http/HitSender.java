/*
 * Declares a class with no fields or methods.
 */
package pl.prinodex.redeventsclient.http;

public class HitSender {
}
