/*
 * Declares an empty class with no fields or methods.
 */
package com.jaltarex.enver.p2p.tools;

public class ShowDiaLog {
}
