/*
 * Declares the empty Pickers type, which holds no fields, methods or state.
 */
package com.mellavan.mssclient.bean;

public class Pickers {
}
