/*
 * Declares an empty interface, so implementers need supply no methods.
 */
package com.meldedex.shengaoyuce.model.battext;

public interface BatTextListCallback {
}
