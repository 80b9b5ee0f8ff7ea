/*
 * Declares an empty public class with only the implicit no-argument constructor.
 */
package com.meldedex.shengaoyuce.testshengao;

public class ShenGaoYuCeClass124 {}
