/*
 * PriorityHeap writes the owning heap and slot index here, and sets them to null and -1 when the
 * item is removed.
 */
package app.scheduling;

public interface HeapNode {
  void setHeap(PriorityHeap<?> value);

  PriorityHeap<?> getHeap();

  void setIndex(int index);

  int getIndex();
}
