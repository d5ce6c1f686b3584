/*
 * Adds nothing to the androidx FileProvider; all behavior comes from the base class.
 */
package pl.ralvobex.base;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
