/*
 * Declares an empty final widget type that adds nothing to Widget2.
 */
package unnamed;

public final class GameWorld extends Widget2 {
}
