/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvolio.placesnearme;

public class MapActivityy 
{
}
