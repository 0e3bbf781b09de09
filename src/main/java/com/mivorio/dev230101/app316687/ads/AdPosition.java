/*
 * Banner placements; CONTENT is the only one defined.
 */
package com.mivorio.dev230101.app316687.ads;

/**
 * Where on a screen a banner stands.
 */
public enum AdPosition {
    CONTENT
}
