package tera.ti.miepiar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
