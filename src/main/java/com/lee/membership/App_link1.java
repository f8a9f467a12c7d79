package com.lee.membership;

/**
 * Opens this app's own store listing, as App_test does.
 */
public class App_link1 extends App_test {
}
