/*
 * Prints a fixed greeting to standard output and does nothing else.
 */
package pl.obtetro;

public class Main {
    public static void main(String[] args) {
        System.out.println("Hello world!");
    }
}
