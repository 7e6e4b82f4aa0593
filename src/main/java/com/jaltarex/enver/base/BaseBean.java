package com.jaltarex.enver.base;

/**
 * Marker for the beans parsed from the server's answers, so a list click can hand any of them on.
 */
public interface BaseBean {
}
