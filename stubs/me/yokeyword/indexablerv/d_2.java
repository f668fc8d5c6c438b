package me.yokeyword.indexablerv;

/**
 * Stand-in for IndexableRecyclerView's IndexableEntity under its R8 name: c() = getFieldIndexBy
 * (the text the list is indexed by), a(text) = setFieldIndexBy, b() = setFieldPinyinIndexBy.
 */
public interface d_2 extends IndexableEntity {
    void a(String indexTitle);

    void b();

    String c();
}
