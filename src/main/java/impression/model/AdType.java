/*
 * Four impression variants passed to ImpressionViewFactory.createView along with the size.
 */
package impression.model;

public enum AdType {
    TypeA,

    TypeB,

    TypeC,

    TypeD
}
