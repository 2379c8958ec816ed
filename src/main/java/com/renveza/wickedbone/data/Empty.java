/*
 * Class with no fields or methods; it carries no data.
 */
package com.renveza.wickedbone.data;

public class Empty {
}
