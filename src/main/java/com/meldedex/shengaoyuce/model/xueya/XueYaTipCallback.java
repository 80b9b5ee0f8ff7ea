/*
 * Declares an empty interface; implementers have no methods to provide.
 */
package com.meldedex.shengaoyuce.model.xueya;

public interface XueYaTipCallback {
}
