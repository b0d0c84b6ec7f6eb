/*
 * Stand-in for the annotation of the Kotlin runtime that the UAID listener interfaces carry.
 */
package kotlin;

public @interface u561f {
}
