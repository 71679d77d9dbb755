package com.velnenor.gettoknowit.debug;

/**
 * Global configuration of the debugging tools.
 */
public class Config {
    /**
     * A static final boolean is a compile-time constant, so javac folds away branches that test
     * it.
     */
    public static final boolean ENGINEERING = false;
}
