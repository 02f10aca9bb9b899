/*
 * Declares an empty public class with no fields or methods.
 */
package core2.maz.com.core2.utills;

public class TestApiClass {
}
