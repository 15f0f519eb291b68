/*
 * An empty class with no fields or methods.
 */
package com.pelratro.beautifulcamera;

public class DialogRecView {
}
