// Stand-in of the game's CompareOp.
package com.mojang.blaze3d.platform;

public enum CompareOp {
    ALWAYS_PASS,
    LESS_THAN,
    LESS_THAN_OR_EQUAL,
    EQUAL,
    GREATER_THAN
}
