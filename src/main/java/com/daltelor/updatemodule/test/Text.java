/*
 * Declares an empty class, with no fields or methods, in the test package.
 */
package com.daltelor.updatemodule.test;

public class Text {

}
