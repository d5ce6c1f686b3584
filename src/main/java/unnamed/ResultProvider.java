/*
 * Declares a source of a value of type V, obtained by calling compute() with no arguments.
 */
package unnamed;

public interface ResultProvider<V> {
	V compute();
}
