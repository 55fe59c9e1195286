/*
 * Declares an empty, non-extendable class with no members.
 */
package com.draralix.android.CameraApp;

public final class Constants {
}
