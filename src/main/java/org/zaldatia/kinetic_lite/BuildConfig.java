package org.zaldatia.kinetic_lite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
