/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.weldedex.adapter;

public class MyWeldedexMoneyAdapter {
}
