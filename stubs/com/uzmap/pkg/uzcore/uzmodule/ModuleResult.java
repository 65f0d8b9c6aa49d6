package com.uzmap.pkg.uzcore.uzmodule;

/**
 * Stand-in for the APICloud engine's result of a synchronous module call (a host program that isn't served).
 */
public class ModuleResult {

    private final Object value;

    public ModuleResult(Object value) {
        this.value = value;
    }

    public ModuleResult(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
