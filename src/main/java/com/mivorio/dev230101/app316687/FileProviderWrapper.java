/*
 * Subclasses FileProvider and adds no behaviour of its own.
 */
package com.mivorio.dev230101.app316687;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
