/*
 * Reuses Favorites; the initializer sets notes before onCreate reads it.
 */
package biblia.latinoamericana;

/**
 * The verses with a note, each "Book chapter:verse" and its note.
 */
public class Notes extends Favorites {
    {
        notes = true;
    }
}
