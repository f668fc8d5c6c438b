package me.yokeyword.indexablerv;

/**
 * Stand-in for IndexableRecyclerView's IndexableEntity: an item of an indexed list. Its members
 * are declared under their R8 names in d_2, which is what the app's items implement.
 */
public interface IndexableEntity {
}
