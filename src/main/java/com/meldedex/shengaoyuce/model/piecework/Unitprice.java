package com.meldedex.shengaoyuce.model.piecework;

/**
 * A piecework unit price. Piecework only holds and prints it; no member of it is used.
 */
public class Unitprice {
}
