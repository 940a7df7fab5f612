/*
 * Integer ids of the data binding variables, passed to binding code such as ListFragment's adapter
 * to name which variable to set.
 */
package cysavio.minecrafthome.mansionminecraft;

/**
 * Binding variable ids.
 */
public class BR {
    public static final int _all = 0;
    public static final int ad = 1;
    public static final int creator = 2;
    public static final int data = 3;
    public static final int font = 4;
    public static final int index = 5;
    public static final int post = 6;
    public static final int starsCount = 7;
    public static final int text = 8;
}
