/*
 * A checked exception with no members of its own, serving as a distinct type that callers can
 * throw and catch.
 */
package pl.ralvobex.network;

public class YouTubeException extends Exception{
}
