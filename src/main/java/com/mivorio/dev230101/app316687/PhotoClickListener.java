/*
 * Callback that opens the content screen for a given position.
 */
package com.mivorio.dev230101.app316687;

public interface PhotoClickListener {
    void openContentActivity(int position);
}
