package com.b.a;

/**
 * Stand-in for the crash reporting kit (no reporting service here): started, it reports nothing.
 */
public class a_2 {
}
