// Stand-in for Crashlytics (not served by any registry here): reports nothing.
package com.crashlytics.android;

/**
 * This class has no members, unlike the real Crashlytics class.
 */
public class Crashlytics {
}
