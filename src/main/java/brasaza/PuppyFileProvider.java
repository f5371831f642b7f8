/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package brasaza;

import androidx.core.content.FileProvider;

public class PuppyFileProvider  extends FileProvider { }
