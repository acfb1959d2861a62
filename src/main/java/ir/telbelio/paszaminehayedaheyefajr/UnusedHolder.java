/*
 * Declares an empty package-private class with no fields or methods.
 */
package ir.telbelio.paszaminehayedaheyefajr;

class UnusedHolder
{
}
