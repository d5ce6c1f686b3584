/*
 * Marker interface with no methods that bounds the view type presenters accept.
 */
package pl.ralvobex.base.mvp;

public interface MVPView {
}
