package com.petterp.floatingx.assist;

/**
 * Replacement for the floating-view library's gravity: the corner a floating view keeps to.
 */
public enum FxGravity {
    LEFT_OR_TOP,
    /**
     * The library has more positions than these two.
     */
    RIGHT_OR_TOP
}
